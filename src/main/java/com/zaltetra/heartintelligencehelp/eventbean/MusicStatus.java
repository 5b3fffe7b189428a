package com.zaltetra.heartintelligencehelp.eventbean;

/**
 * EventBus event for the home audio player; "0" = pause.
 */
public class MusicStatus {
    private String status;

    public MusicStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
