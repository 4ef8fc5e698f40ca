/*
 * Pages through a circle's meetings by keyword: instantiate stores circleId and keyword as
 * arguments, load passes each page to PImprove.meetingSearch with the fragment's map, and each row
 * shows the meeting's title.
 */
package com.lanvero.bjlysh.components.improve.meeting.fragment;

import com.lanvero.bjlysh.base.SearchListFragment;
import com.lanvero.bjlysh.components.improve.meeting.model.Meeting;

/**
 * The meetings of a circle whose title holds the keyword.
 */
public class CircleMeetingOscSearchFragment extends SearchListFragment<Meeting> {

    public static CircleMeetingOscSearchFragment instantiate(String circleId, String keyword) {
        return withArgs(new CircleMeetingOscSearchFragment(), "circleId", circleId, "keyword", keyword);
    }

    @Override
    protected void load(int page) {
        getP().meetingSearch(page, map);
    }

    @Override
    protected String titleOf(Meeting item) {
        return item.getTitle();
    }
}
