package com.syretro.safetyapplication;

/**
 * One chat line: who wrote it ("admin" or "user"), the text and when.
 */
public class Message {

    private String user;
    private String message;
    private String time;

    public Message(String user, String message, String time) {
        this.user = user;
        this.message = message;
        this.time = time;
    }

    public String getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
