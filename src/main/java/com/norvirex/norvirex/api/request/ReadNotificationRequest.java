/*
 * Wraps the int id of a notification to mark as read.
 */
package com.norvirex.norvirex.api.request;

public class ReadNotificationRequest {
    public int notificationId;

    public ReadNotificationRequest(int notificationId) {
        this.notificationId = notificationId;
    }
}
