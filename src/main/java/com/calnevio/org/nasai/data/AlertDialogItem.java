/*
 * Holds one dialog row's text and icon drawable resource id, fixed at construction, for
 * AlertDialogAdapter to show.
 */
package com.calnevio.org.nasai.data;

public class AlertDialogItem {
    private final int iconResourceId;
    private final String text;

    public AlertDialogItem(String text, int iconResourceId) {
        this.iconResourceId = iconResourceId;
        this.text = text;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public String getText() {
        return text;
    }
}
