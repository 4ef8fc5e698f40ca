/*
 * Carries a tag fixed at construction and a DynamicMultiple that may be set afterwards. A receiver
 * should check the tag and allow for a null dynamic.
 */
package com.lanvero.bjlysh.components.improve.dynamic.event;

import com.lanvero.bjlysh.components.improve.dynamic.model.DynamicMultiple;

/**
 * Bus event about a dynamic; tag 101 means one was published.
 */
public class DynamicEvent {
    private final int tag;
    private DynamicMultiple dynamicMultiple;

    public DynamicEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public DynamicMultiple getDynamicMultiple() {
        return dynamicMultiple;
    }

    public void setDynamicMultiple(DynamicMultiple dynamicMultiple) {
        this.dynamicMultiple = dynamicMultiple;
    }
}
