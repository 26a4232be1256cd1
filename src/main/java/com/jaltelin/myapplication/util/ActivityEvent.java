package com.jaltelin.myapplication.util;

/**
 * EventBus event between screens. The int is a code each subscriber compares, e.g. 17, 19 and 23
 * for MainActivity's tabs.
 */
public class ActivityEvent {
    private int text;

    public ActivityEvent(int text) {
        this.text = text;
    }

    public int getText() {
        return text;
    }
}
