package com.zaltetra.heartintelligencehelp.model;

import java.io.Serializable;

/**
 * One lesson evaluation (element of data.evaluate in the detail responses and of data.data in
 * api/evaluate/lesson): the reviewer's nickname and avatar, the score, the text and the date.
 */
public class CommentBean implements Serializable {

    private String nickname;
    private String avatar;
    private String score;
    private String content;
    private String created_at;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
