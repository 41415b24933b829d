/*
 * Holds the state of a comment being entered: two list positions, whether it is public or a reply,
 * and the user being replied to. Its toString prints all four.
 */
package com.allano.chori.android.model;

public class CommentConfig {
    public enum Type {PUBLIC("public"), REPLY("reply");
        private String value;

        private Type(String value) {
            this.value = value;
        }
    }

    public int circlePosition, commentPosition;
    public Type commentType;
    public User replyUser;

    @Override
    public String toString() {
        String replayUserStr = "";
        // A null replyUser prints as an empty string instead of throwing a NullPointerException.
        if (replyUser != null) {
            replayUserStr = replyUser.toString();
        }
        return "circlePosition = " + circlePosition + "; commentPosition = " + commentPosition + "; commentType \uff1d " + commentType + "; replyUser = " + replayUserStr;
    }
}
