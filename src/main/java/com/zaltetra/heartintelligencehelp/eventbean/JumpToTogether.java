package com.zaltetra.heartintelligencehelp.eventbean;

/**
 * EventBus event: open the Find tab (and a page of it).
 */
public class JumpToTogether {
    private int status;

    public JumpToTogether(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
