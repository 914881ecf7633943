/*
 * Stand-in for Firebase Cloud Messaging: one pushed message, read from the extras it came with.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    public String getFrom() {
        return data.getString("from");
    }

    /** The notification part, or null when the message carries no body. */
    public Notification getNotification() {
        String body = data.getString("body");
        return body == null ? null : new Notification(body);
    }

    public long getSentTime() {
        return data.getLong("sent_time");
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
