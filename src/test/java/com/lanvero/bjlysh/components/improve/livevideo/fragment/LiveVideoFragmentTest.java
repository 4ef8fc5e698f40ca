/*
 * Hosts the live video search and list fragments in bare activities, with the local servers
 * started by StandIns. It checks that a recreated search fragment loads its 4 results again and
 * that the grid lays out evenly around its header. It also checks the header's web link, the
 * publish button's login gate, and reloading on CircleEvent(112). It finally shows that once both
 * fragments are removed, the same event changes neither list. The io scheduler is forced to run
 * inline only inside the try block and is reset in finally.
 */
package com.lanvero.bjlysh.components.improve.livevideo.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.Wait;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.components.improve.agentweb.activity.WebCommonActivity;
import com.lanvero.bjlysh.components.improve.circle.event.CircleEvent;
import com.lanvero.bjlysh.components.improve.circle.model.CircleItem;
import com.lanvero.bjlysh.components.improve.livevideo.activity.CircleLivePubActivity;
import com.lanvero.bjlysh.components.login.model.UserInfo;
import com.lanvero.bjlysh.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.droidlover.xdroidmvp.event.BusProvider;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoFragmentTest {

    /**
     * Attaches the fragment synchronously with commitNow, so its views exist when the helper
     * returns.
     */
    private static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    @Test
    public void gridHeaderLinksPublishGatesAndReload() throws Exception {
        StandIns.start();
        // Keeps the controller so the activity can be recreated below.
        ActivityController<FragmentActivity> found = Robolectric.buildActivity(FragmentActivity.class).setup();
        found.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveVideoSearchFragment("春季")).commitNow();
        // Recreated by the system, the search fragment looks for its keyword again.
        FragmentActivity s = found.recreate().get();
        LiveVideoSearchFragment search = (LiveVideoSearchFragment) s.getSupportFragmentManager().getFragments().get(0);
        // The recreated search fragment must find 4 results and still show the ll_douyin header
        // link.
        Wait.until(() -> search.adapter.getItemCount() == 4);
        assertNotNull(s.findViewById(R.id.ll_douyin));

        LiveVideoFragment f = new LiveVideoFragment();
        FragmentActivity a = host(f);
        // The whole first page fits the grid, so its end is in view and the last page follows.
        Wait.until(() -> f.adapter.getItemCount() == 12);
        // The header holds position 0, so cards 1 and 2 make a row whose outer and middle gaps match.
        RecyclerView grid = f.contentLayout.getRecyclerView();
        View left = grid.findViewHolderForLayoutPosition(1).itemView;
        assertEquals(left.getLeft(), grid.findViewHolderForLayoutPosition(2).itemView.getLeft() - left.getRight());
        a.findViewById(R.id.ll_bilibili).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), web.getComponent().getClassName());
        // The bilibili header link opens the shared web screen with its mobile site URL.
        assertEquals("https://m.bilibili.com", web.getStringExtra("url"));

        f.floatBtn.performClick();
        // Without a login, the button only shows a dialog and starts nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        AccountManager.getInstance().saveToken("tok");
        AccountManager.getInstance().saveUser(new UserInfo());
        AccountManager.getInstance().saveCircleInfo(new CircleItem());
        // Lets whatever the saved account data posts on the main thread settle before the second
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        f.floatBtn.performClick();
        Intent pub = shadowOf(a).getNextStartedActivity();
        assertEquals(CircleLivePubActivity.class.getName(), pub.getComponent().getClassName());
        assertEquals("201009BxPn", pub.getStringExtra("circleId"));

        Object first = f.adapter.getDataSource().get(0), firstFound = search.adapter.getDataSource().get(0);
        // One CircleEvent(112) must reload both fragments: each first item becomes a new object
        // while the list keeps 12 entries.
        BusProvider.getBus().post(new CircleEvent(112));
        Wait.until(() -> f.adapter.getDataSource().get(0) != first && f.adapter.getItemCount() == 12
                && search.adapter.getDataSource().get(0) != firstFound);

        // Removed while their activities live on, neither fragment reloads any more.
        Object shown = f.adapter.getDataSource().get(0), shownFound = search.adapter.getDataSource().get(0);
        a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        s.getSupportFragmentManager().beginTransaction().remove(search).commitNow();
        // With io work running inline, any reload would complete within post plus idle, so the
        // unchanged first items show that none ran.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            BusProvider.getBus().post(new CircleEvent(112));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored even if the post throws, so other tests keep the normal io scheduler.
            RxJavaPlugins.reset();
        }
        assertSame(shown, f.adapter.getDataSource().get(0));
        assertSame(shownFound, search.adapter.getDataSource().get(0));
    }
}
