/*
 * Hosts a shop fragment inside the R.id.content container under the tag "shop". On a fresh start
 * it builds CircleShopOscFragment from the store ID in the account's current circle info and adds
 * it. After recreation it looks up the existing fragment by that tag instead of adding a second
 * copy. Tapping the back area finishes the activity, and useEventBus returns true.
 */
package com.lanvero.bjlysh.components.improve.my.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.router.Router;

import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.components.improve.present.IntfImproveV;
import com.lanvero.bjlysh.components.improve.present.PImprove;
import com.lanvero.bjlysh.components.improve.shop.fragment.CircleShopOscFragment;

/**
 * 优品商城
 */
public class SalesShopActivity extends XActivity<PImprove> implements IntfImproveV {
    @BindView(R.id.toolbar_title)
    TextView tvTitle;

    @Override
    public PImprove newP() {
        return new PImprove(context);
    }

    public static void launch(Activity activity) {
        Router.newIntent(activity)
                .to(SalesShopActivity.class)
                .launch();
    }

    /**
     * Only rl_back is bound, so the switch reaches finish() for the back area and does nothing for
     * any other ID.
     */
    @OnClick(R.id.rl_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void showData(int tag, Object object) {
    }

    @Override
    public void showError(int tag, NetError error) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_shop;
    }

    /**
     * Kept so the fragment can be shown in either branch below. It comes from the tag lookup after
     * recreation or from CircleShopOscFragment.instantiate on a fresh start.
     */
    private Fragment shopFragment;
    @Override
    public void initData(Bundle savedInstanceState) {
        getIntent().getStringExtra("storeId");
        tvTitle.setText("优品商城");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A non-null saved state means the fragment manager has already restored its fragments.
        // Adding again would stack a second fragment in the container, so the existing one is
        // found by its tag.
        if (savedInstanceState != null) {
            shopFragment = getSupportFragmentManager().findFragmentByTag("shop");
        } else {
            // The store ID comes from AccountManager's circle info, not from the intent, and the
            // add uses the same "shop" tag that the lookup above relies on.
            shopFragment = CircleShopOscFragment.instantiate(AccountManager.getInstance().getCircleInfo().getStoreId());
            ft.add(R.id.content, shopFragment,"shop");
        }
        // show and commit run in both branches; on a fresh start they share one transaction with
        // the add.
        ft.show(shopFragment);
        ft.commit();

    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
