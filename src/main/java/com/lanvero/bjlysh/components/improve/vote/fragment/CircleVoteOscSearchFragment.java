/*
 * Pages through a circle's votes by keyword: instantiate stores circleId and keyword as arguments,
 * load passes each page to PImprove.voteSearch with the fragment's map, and each row shows the
 * vote's title.
 */
package com.lanvero.bjlysh.components.improve.vote.fragment;

import com.lanvero.bjlysh.base.SearchListFragment;
import com.lanvero.bjlysh.components.improve.vote.model.Vote;

/**
 * The votes of a circle whose title holds the keyword.
 */
public class CircleVoteOscSearchFragment extends SearchListFragment<Vote> {

    public static CircleVoteOscSearchFragment instantiate(String circleId, String keyword) {
        return withArgs(new CircleVoteOscSearchFragment(), "circleId", circleId, "keyword", keyword);
    }

    @Override
    protected void load(int page) {
        getP().voteSearch(page, map);
    }

    @Override
    protected String titleOf(Vote item) {
        return item.getTitle();
    }
}
