/*
 * Searches a circle's members with SearchListFragment's paging. It sends circleId and keyword to
 * circleMembers for each page and titles each row by nickName.
 */
package com.lanvero.bjlysh.components.improve.circle.fragment;

import com.lanvero.bjlysh.base.SearchListFragment;
import com.lanvero.bjlysh.components.improve.model.User;

/**
 * The members of a circle whose name holds the keyword.
 */
public class MembersSearchFragment extends SearchListFragment<User> {

    public static MembersSearchFragment instantiate(String circleId, String keyword) {
        return withArgs(new MembersSearchFragment(), "circleId", circleId, "keyword", keyword);
    }

    @Override
    protected void load(int page) {
        // page is passed beside map, which already holds it as pageNum.
        getP().circleMembers(page, map);
    }

    @Override
    protected String titleOf(User item) {
        return item.getNickName();
    }
}
