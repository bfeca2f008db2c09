// Stand-in for a Getui notification message (not served).
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private String title, content;

    public String getTitle() { return title; }
    public String getContent() { return content; }
}
