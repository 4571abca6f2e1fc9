/*
 * Keeps three strings from sign-in, sessionId, thUserId and token, each stored and returned
 * unchanged; an unset one reads back as null.
 */
package com.raltevik.stumusic.bean;

/**
 * 用于登陆者填充接受ID的实体类
 */

public class Login {
    String sessionId;
    String thUserId;
    String token;   // 融云 IM token

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getThUserId() {
        return thUserId;
    }

    public void setThUserId(String thUserId) {
        this.thUserId = thUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
