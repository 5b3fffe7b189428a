package com.zaltetra.heartintelligencehelp.eventbean;

/**
 * EventBus event: open the teachers tab.
 */
public class JumpToTeacher {
    private int jump;

    public JumpToTeacher(int jump) {
        this.jump = jump;
    }

    public int getJump() {
        return jump;
    }
}
