package com.lanvero.bjlysh.components.improve.circle.event;

/**
 * Bus event about the circle; tag 112 asks its live list to reload.
 */
public class CircleEvent {
    private final int tag;

    public CircleEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
