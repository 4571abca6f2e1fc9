/*
 * Checked exception that carries a message for a request that took too long.
 */
package com.raltevik.stumusic.exception;

/**
 * 请求超时异常
 */

public class TimeoutException extends Exception {

    private static final long serialVersionUID = 1L;

    public TimeoutException(String message) {
        super(message);
    }

}
