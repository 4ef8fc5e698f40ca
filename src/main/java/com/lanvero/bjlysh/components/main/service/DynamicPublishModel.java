/*
 * Bundles the text fields and image array of one publish into a value that cannot be changed once
 * built. Each instance gets its own UUID-based id at creation.
 */
package com.lanvero.bjlysh.components.main.service;

import com.lanvero.bjlysh.utils.IdUtil;

/**
 * What one publish sends, with an id of its own.
 */
public class DynamicPublishModel {
    /**
     * Made for each instance, so two models with equal content still get different ids.
     */
    private final String id = IdUtil.createIdbyUUID();
    private final String content;
    private final String supplyInfo;
    private final String demandInfo;
    private final String[] images;

    public DynamicPublishModel(String content, String supplyInfo, String demandInfo, String[] images) {
        this.content = content;
        this.supplyInfo = supplyInfo;
        this.demandInfo = demandInfo;
        // The array is kept, not copied, so later changes to the caller's array show through
        // getImages.
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getSupplyInfo() {
        return supplyInfo;
    }

    public String getDemandInfo() {
        return demandInfo;
    }

    public String[] getImages() {
        return images;
    }
}
