package com.zaltetra.heartintelligencehelp.beannew;

/**
 * EventBus event from the audio player to MainActivity: the audio URL and the start position in
 * seconds (as text), so the bound MusicService keeps playing in the background.
 */
public class MusicPlayBean {
    private String goodId;
    private String lesson_id;

    public MusicPlayBean(String goodId, String lesson_id) {
        this.goodId = goodId;
        this.lesson_id = lesson_id;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getLesson_id() {
        return lesson_id;
    }
}
