/* Stand-in for a Flurry push message (see FlurryMessaging): its title and text. */
package com.flurry.android.marketing.messaging.notification;

public class FlurryMessage {
    private final String title;
    private final String text;

    public FlurryMessage(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
