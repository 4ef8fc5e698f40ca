/*
 * A listed member's id, nickname and head image, read through getters only; SalesTeamAdapter shows
 * the nickname as each row's title.
 */
package com.lanvero.bjlysh.components.improve.model;

import java.io.Serializable;

/**
 * A member as lists show one.
 */
public class User implements Serializable {
    private String id;
    private String nickName;
    private String headImg;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }
}
