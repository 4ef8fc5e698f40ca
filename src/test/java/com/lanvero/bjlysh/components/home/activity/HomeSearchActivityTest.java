/*
 * Drives HomeSearchActivity through its search box. The helpers save a circle with the given id,
 * store s1 and blocks, and start the activity with that circle as its CircleInfo extra. They then
 * type a query, press search and drain the main looper. The tests cover the search history and the
 * result tabs that the blocks produce.
 */
package com.lanvero.bjlysh.components.home.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.base.BaseFragmentAdapter;
import com.lanvero.bjlysh.components.improve.circle.model.ChannelEntity;
import com.lanvero.bjlysh.components.improve.circle.model.CircleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

    static HomeSearchActivity search(String query, ChannelEntity... blocks) {
        // Callers that pick no circle search in this id, which SearchListsTest's expected rows
        // also filter on.
        return searchIn("201009BxPn", query, blocks);
    }

    static HomeSearchActivity searchIn(String circleId, String query, ChannelEntity... blocks) {
        CircleItem circle = new CircleItem();
        circle.setId(circleId);
        circle.setStoreId("s1");
        circle.setSelectedBlockList(Arrays.asList(blocks));
        // The circle is saved in AccountManager and also passed in the intent, so both places hold
        // the same circle.
        AccountManager.getInstance().saveCircleInfo(circle);
        HomeSearchActivity activity = Robolectric.buildActivity(HomeSearchActivity.class,
                new Intent().putExtra("CircleInfo", circle)).setup().get();
        return search(activity, query);
    }

    static HomeSearchActivity search(HomeSearchActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.edt_search)).setText(query);
        activity.findViewById(R.id.tv_srarch).performClick();
        // Idling runs whatever the click posted to the main looper before the caller inspects the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void historyIsNewestFirstWithoutRepeatsAtMostTwenty() {
        // An empty query must only toast, leaving the pager with no adapter.
        HomeSearchActivity a = search("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) a.findViewById(R.id.view_pager)).getAdapter());
        // Trace: after q1..q21 the cap of 20 has dropped q1, leaving q21 first. Searching q5 again
        // moves it to the front, giving q5, q21, q20 with still 20 entries.
        for (int i = 1; i <= 21; i++) search(a, "q" + i);
        search(a, "q5");
        List<String> history = a.getSearchHistory();
        assertEquals(20, history.size());
        assertEquals(Arrays.asList("q5", "q21", "q20"), history.subList(0, 3));
        // lastIndexOf 0 shows that q5 appears once, not twice.
        assertEquals(0, history.lastIndexOf("q5"));
        ViewGroup tags = a.findViewById(R.id.fl_search_records);
        assertEquals(20, tags.getChildCount());
        // Tag 2 is q20; clicking it searches again and moves q20 to the front.
        tags.getChildAt(2).performClick();
        assertEquals("q20", a.getSearchHistory().get(0));
        assertEquals(View.GONE, a.findViewById(R.id.rl_History_Content).getVisibility());
        // A search hides the history panel, and touching the search box brings it back.
        a.findViewById(R.id.edt_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_History_Content).getVisibility());
        a.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, tags.getChildCount());
        assertEquals(0, a.getSearchHistory().size());
    }

    @Test
    public void oneTabPerKnownBlockInOrder() {
        HomeSearchActivity a = search("春", new ChannelEntity(-9, "文章"), new ChannelEntity(7, "其他"),
                new ChannelEntity(-8, "商城"), new ChannelEntity(-3, "直播"));
        ViewPager pager = a.findViewById(R.id.view_pager);
        BaseFragmentAdapter tabs = (BaseFragmentAdapter) pager.getAdapter();
        assertEquals(3, tabs.getCount());
        String[] names = {"文章:CircleArticleRedSearchFragment", "商城:CircleShopOscSearchFragment", "直播:LiveVideoSearchFragment"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], tabs.getPageTitle(i) + ":" + tabs.getItem(i).getClass().getSimpleName());
        }
        // Index 1 is the shop tab, which receives the store id; index 0 is the article tab, which
        // receives the keyword.
        assertEquals("s1", tabs.getItem(1).getArguments().getString("storeId"));
        assertEquals("春", tabs.getItem(0).getArguments().getString("keyword"));
        assertEquals(0, pager.getCurrentItem());
    }
}
