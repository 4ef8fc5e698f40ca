/*
 * Checks that each search tab lists exactly the rows of its kind whose shown field contains the
 * query. Those rows are taken from BackendServer's records for circle 201009BxPn or store s1.
 * Article search must also page ten rows at a time and show the error layout when nothing matches.
 * Rows arrive from other threads, so every check waits through Wait.until.
 */
package com.lanvero.bjlysh.components.home.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.Wait;
import com.lanvero.bjlysh.base.BaseFragmentAdapter;
import com.lanvero.bjlysh.components.improve.circle.model.ChannelEntity;
import com.lanvero.bjlysh.standin.BackendServer;
import com.lanvero.bjlysh.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchListsTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @Test
    public void eachTabListsTheMatchesOfItsKind() {
        // Each pair is a block name and the record field shown as a row's title.
        String[][] kinds = {{"dynamics", "content"}, {"articles", "title"}, {"goods", "name"}, {"votes", "title"},
                {"meetings", "title"}, {"members", "nickName"}, {"circles", "circleName"}, {"lives", "title"}};
        ChannelEntity[] blocks = new ChannelEntity[kinds.length];
        // Ids run from -10 to -3, one block per kind.
        for (int i = 0; i < kinds.length; i++) blocks[i] = new ChannelEntity(i - 10, kinds[i][0]);
        ViewPager pager = HomeSearchActivityTest.search("春", blocks).findViewById(R.id.view_pager);
        // Twice through: the far switch back from the last tab rebuilds the first pages, and the
        // second pass rebuilds the last ones, each showing its rows again.
        for (int step = 0; step < 2 * kinds.length; step++) {
            // step runs from 0 to 15, so tabs 0 to 7 are visited twice.
            int i = step % kinds.length;
            String field = kinds[i][1];
            // Expected titles keep the records' order, so the list must match in order as well as
            // content.
            List<String> seeded = BackendServer.records(kinds[i][0]).stream()
                    .filter(r -> "201009BxPn".equals(r.get("circleId")) || "s1".equals(r.get("storeId")))
                    .map(r -> String.valueOf(r.get(field))).filter(t -> t.contains("春")).collect(Collectors.toList());
            pager.setCurrentItem(i);
            // The view is read before waiting; if the fragment has none yet, the wait fails after
            // 20 s instead of throwing.
            View page = ((BaseFragmentAdapter) pager.getAdapter()).getItem(i).getView();
            Wait.until(() -> page != null && !titles(page).isEmpty());
            assertEquals(kinds[i][0], seeded, titles(page));
        }
        // Another circle's search lists that circle's matches.
        ViewPager other = HomeSearchActivityTest.searchIn("other", "春", blocks[0]).findViewById(R.id.view_pager);
        View page = ((BaseFragmentAdapter) other.getAdapter()).getItem(0).getView();
        Wait.until(() -> !titles(page).isEmpty());
        // Exactly one title is expected here, so no rows of circle 201009BxPn appear.
        assertEquals(List.of("春天的别处"), titles(page));
    }

    @Test
    public void articlesPageTenAtATimeAndShowEmpty() {
        HomeSearchActivity a = HomeSearchActivityTest.search("文章", new ChannelEntity(-9, "文章"));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The first page holds 10 rows; scrolling to the last one loads the next page, which
        // brings only 2 more.
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        Wait.until(() -> list.getAdapter().getItemCount() == 12);
        // A new query in the same activity replaces the rows; with no match, the error layout
        // shows and the list is empty.
        HomeSearchActivityTest.search(a, "无此内容");
        Wait.until(() -> a.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Collects the texts of views with id tv_title in depth-first order; the search does not go
     * further down inside such a view.
     */
    private static List<String> titles(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                out.addAll(child.getId() == R.id.tv_title ? List.of(((TextView) child).getText().toString()) : titles(child));
            }
        }
        return out;
    }
}
