// Stand-in for RongCloud's Conversation (RongCloud IM can't be had): the conversation types used.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP
    }
}
