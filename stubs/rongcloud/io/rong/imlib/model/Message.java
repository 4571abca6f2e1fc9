// Stand-in for RongCloud's Message (RongCloud IM can't be had); the stand-in receives no messages.
package io.rong.imlib.model;

public class Message {
    private Object content;

    public Object getContent() {
        return content;
    }
}
