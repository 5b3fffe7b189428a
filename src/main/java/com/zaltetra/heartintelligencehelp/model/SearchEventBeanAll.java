package com.zaltetra.heartintelligencehelp.model;

/**
 * EventBus event posted by the search screen: the page the search is for and the keyword.
 */
public class SearchEventBeanAll {
    private int current_position;
    private String key_string;

    public SearchEventBeanAll(int current_position, String key_string) {
        this.current_position = current_position;
        this.key_string = key_string;
    }

    public int getCurrent_position() {
        return current_position;
    }

    public String getKey_string() {
        return key_string;
    }
}
