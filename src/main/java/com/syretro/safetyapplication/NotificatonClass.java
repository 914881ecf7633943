/*
 * Holds one notification's time and body strings, created by NotificationsActivity and shown by
 * NotificationAdapter.
 */
package com.syretro.safetyapplication;

public class NotificatonClass {

    private String time;
    private String body;

    public NotificatonClass(String time, String body) {
        this.time = time;
        this.body = body;
    }

    public String getTime() {
        return time;
    }

    public String getBody() {
        return body;
    }

}
