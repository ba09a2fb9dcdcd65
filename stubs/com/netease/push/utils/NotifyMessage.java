package com.netease.push.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for the push SDK's message: title, text, the game's ext payload and the icon that the
 * notification shows. It travels in an Intent's extras.
 */
public class NotifyMessage {
    private static final String EXTRA_TITLE = "niepush_title";
    private static final String EXTRA_MSG = "niepush_msg";
    private static final String EXTRA_EXT = "niepush_ext";

    private final String title;
    private final String msg;
    private final String ext;
    private int icon;

    public NotifyMessage(String title, String msg, String ext) {
        this.title = title;
        this.msg = msg;
        this.ext = ext;
    }

    /** The message that started the activity from its notification, or null. */
    public static NotifyMessage getFrom(Context context) {
        return context instanceof Activity ? from(((Activity) context).getIntent()) : null;
    }

    public static NotifyMessage from(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_MSG)) {
            return null;
        }
        return new NotifyMessage(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_MSG),
                intent.getStringExtra(EXTRA_EXT));
    }

    public Intent putInto(Intent intent) {
        return intent.putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MSG, msg).putExtra(EXTRA_EXT, ext);
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getExt() {
        return ext;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "NotifyMessage(" + title + ", " + msg + ", " + ext + ", icon " + icon + ")";
    }
}
