package com.jaltelin.myapplication.util;

/**
 * EventBus event between screens. The int is a code each subscriber compares, e.g.
 * Constants.eventbus_go_to_auth, eventbus_go_to_msg and eventbus_go_to_home for MainActivity's tabs.
 */
public class ActivityEvent {
    private int code;

    public ActivityEvent(int code) {
        this.code = code;
    }

    public int getText() {
        return code;
    }
}
