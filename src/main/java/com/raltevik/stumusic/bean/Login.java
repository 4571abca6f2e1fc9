package com.raltevik.stumusic.bean;

/**
 * 用于登陆者填充接受ID的实体类
 */

public class Login {
    /**
     * Null until setSessionId is called. No constructor sets it.
     */
    String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
