// Stand-in for AHBottomNavigation's AHNotification: the badge text of a tab ("" or null: none).
package com.aurelhubert.ahbottomnavigation.notification;

public class AHNotification {
    private String text;

    public AHNotification() {
    }

    public AHNotification(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
