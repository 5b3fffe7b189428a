package com.zaltetra.heartintelligencehelp.model;

/**
 * The bare response envelope {state, msg}; MyIntegralActivity also uses it as a placeholder row.
 */
public class BaseBean {
    private int state;
    private String msg;

    public BaseBean(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }
}
