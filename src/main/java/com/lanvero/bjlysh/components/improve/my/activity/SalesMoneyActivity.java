/*
 * Shows a screen that only sets its toolbar title in initData and closes when the back area is
 * tapped. Its presenter factory returns null, and its showData and showError callbacks do nothing.
 */
package com.lanvero.bjlysh.components.improve.my.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.router.Router;

import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.components.improve.present.IntfImproveV;
import com.lanvero.bjlysh.components.improve.present.PImprove;

/**
 * 分销佣金
 */
public class SalesMoneyActivity extends XActivity<PImprove> implements IntfImproveV {
    @BindView(R.id.toolbar_title)
    TextView tvTitle;

    @Override
    public PImprove newP() {
        return null;
    }

    /**
     * The switch on the view ID leaves room for more bound IDs. Only the back area is bound, and
     * tapping it finishes the activity.
     */
    @OnClick(R.id.rl_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Starts this screen from the given activity with no extras; initData reads nothing from the
     * intent.
     */
    public static void launch(Activity activity) {
        Router.newIntent(activity)
                .to(SalesMoneyActivity.class)
                .launch();
    }

    @Override
    public void showData(int tag, Object object) {
    }

    @Override
    public void showError(int tag, NetError error) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("分销佣金");
    }

    @Override
    public int getLayoutId() {
        // This layout must contain toolbar_title and rl_back, because the binding class requires
        // both.
        return R.layout.activity_sales_money;
    }
}
