/*
 * Wraps one inner people object that holds a userNames string. Because people is a non-static
 * inner class, it needs an enclosing ShareLikeStr instance.
 */
package com.raltevik.stumusic.bean;

public class ShareLikeStr {
    public people map;

    public people getMap() {
        return map;
    }

    public class people{
        public String userNames;

        public String getUserNames() {
            return userNames;
        }
        public void setUserNames(String userNames) {
            this.userNames = userNames;
        }
    }
}
