/*
 * Shows SomeoneArticleFragment for user "u1" in a bare FragmentActivity and waits for its first
 * page of 10 articles. Clicking the first row must open the article detail screen with the
 * expected extras. Scrolling to position 10 must then load a further page of 2, for 12 in all.
 */
package com.lanvero.bjlysh.components.improve.article.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.lanvero.bjlysh.Wait;
import com.lanvero.bjlysh.components.improve.article.activity.ArticleDetailSqActivity;
import com.lanvero.bjlysh.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.droidlover.xrecyclerview.XRecyclerView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SomeoneArticleFragmentTest {

    @Test
    public void listsPagesAndOpensTheDetail() throws Exception {
        StandIns.start();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SomeoneArticleFragment f = new SomeoneArticleFragment();
        Bundle args = new Bundle();
        args.putString("uniqueId", "u1");
        f.setArguments(args);
        // commitNow attaches the fragment at once, so its first load starts before the wait.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        Wait.until(() -> f.adapter.getItemCount() == 10);

        XRecyclerView rv = f.contentLayout.getRecyclerView();
        // The first row is article "a1"; the detail intent must carry its id, a source flag of 1
        // and isJoin set.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailSqActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("ID"));
        assertEquals(1, detail.getIntExtra("sourceFlag", 0));
        assertTrue(detail.getBooleanExtra("isJoin", false));

        // Reaching the end of the first page triggers loading more; the total of 12 means the
        // second page holds 2 articles, the last being "a12".
        rv.scrollToPosition(10);
        Wait.until(() -> f.adapter.getItemCount() == 12);
        assertEquals("a12", f.adapter.getDataSource().get(11).getId());
    }
}
