/*
 * Drives the sales centre and its team and shop screens with data served by the local servers. The
 * centre test waits for the figures to load, then clicks each row in turn and checks which
 * activity, if any, it starts; the last row finishes the activity. The second test builds a
 * level-3 Sales object for the team screen, checks its tabs and page sizes, and then opens the
 * shop screen after saving a circle with a store id.
 */
package com.lanvero.bjlysh.components.improve.my.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.Wait;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.base.BaseFragmentAdapter;
import com.lanvero.bjlysh.components.improve.circle.model.CircleItem;
import com.lanvero.bjlysh.components.improve.my.fragment.SalesTeamFragment;
import com.lanvero.bjlysh.components.improve.my.model.Sales;
import com.lanvero.bjlysh.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalesScreensTest {

    @Before
    public void servers() throws Exception {
        StandIns.start();
    }

    @Test
    public void centreShowsFiguresAndOpensEachRow() {
        SalesCenterActivity a = Robolectric.buildActivity(SalesCenterActivity.class).setup().get();
        // The money text is the last field to wait for; once it shows, the other figures are
        // checked without waiting.
        Wait.until(() -> "1280.50".equals(a.tvMoney.getText().toString()));
        assertEquals("36", a.tvSalesOrders.getText().toString());
        assertEquals("17", a.tvTeamCount.getText().toString());
        assertEquals("李四", a.tvSponsorName.getText().toString());
        int[] rows = {R.id.tvGoGet, R.id.rl_sales_detail, R.id.rl_my_code, R.id.rl_sales_money,
                R.id.rl_sales_orders, R.id.rl_my_team, R.id.rl_sales_mall, R.id.rl_back};
        // Matched to rows by index; null means the click starts no activity, and rl_back comes
        // last because it finishes the screen.
        Class<?>[] opens = {null, null, null, SalesMoneyActivity.class, SalesOrdersActivity.class,
                SalesTeamActivity.class, SalesShopActivity.class, null};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(opens[i] == null ? null : opens[i].getName(), next == null ? null : next.getComponent().getClassName());
            if (opens[i] == SalesTeamActivity.class) {
                // The team screen receives the Sales object loaded by the centre, which has level
                // 3.
                assertEquals(3, ((Sales) next.getSerializableExtra("sales")).getLevel());
            }
            // Lets each click's main-thread work finish before the next click.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void teamTabsByLevelAndShopGoods() {
        Sales sales = new Sales();
        // Level 3 gives three tabs; each count only feeds its tab title, so the third tab reads
        // "三级(2)".
        sales.setLevel(3);
        sales.setFirstCount(12);
        sales.setSecondCount(3);
        sales.setThirdCount(2);
        SalesTeamActivity team = Robolectric.buildActivity(SalesTeamActivity.class,
                new Intent().putExtra("sales", sales)).setup().get();
        PagerAdapter tabs = team.viewPager.getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals("三级(2)", tabs.getPageTitle(2));
        SalesTeamFragment first = (SalesTeamFragment) ((BaseFragmentAdapter) tabs).getItem(0);
        SalesTeamFragment third = (SalesTeamFragment) ((BaseFragmentAdapter) tabs).getItem(2);
        // The first tab shows 10 rows although firstCount is 12, and the third shows 2.
        Wait.until(() -> first.getAdapter().getItemCount() == 10 && third.getAdapter().getItemCount() == 2);

        CircleItem circle = new CircleItem();
        circle.setStoreId("s1");
        // The shop screen reads the store id from the saved circle, so it must be saved before the
        // activity is built.
        AccountManager.getInstance().saveCircleInfo(circle);
        SalesShopActivity shop = Robolectric.buildActivity(SalesShopActivity.class).setup().get();
        View list = shop.getSupportFragmentManager().findFragmentByTag("shop").getView();
        XRecyclerContentLayout goods = list.findViewById(R.id.content_layout);
        Wait.until(() -> goods.getRecyclerView().getAdapter().getItemCount() == 2);
    }
}
