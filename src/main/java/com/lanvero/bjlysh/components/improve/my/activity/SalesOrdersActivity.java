/*
 * Shows a tabbed screen. initData builds four order-list fragments with matching tab titles and
 * hands both lists to a BaseFragmentAdapter on the ViewPager. It then links the SlidingTabLayout
 * to that pager so tabs and pages move together. A presenter is created with the activity context,
 * but showData and showError are empty, so nothing here reacts to results. Tapping the back area
 * finishes the activity.
 */
package com.lanvero.bjlysh.components.improve.my.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.router.Router;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.base.BaseFragmentAdapter;
import com.lanvero.bjlysh.components.improve.my.fragment.OrdersAllFragment;
import com.lanvero.bjlysh.components.improve.present.IntfImproveV;
import com.lanvero.bjlysh.components.improve.present.PImprove;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销订单
 */
public class SalesOrdersActivity extends XActivity<PImprove> implements IntfImproveV {
    @BindView(R.id.tablayout)
    SlidingTabLayout tablayout;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    /**
     * Pairs mFragmentList with the titles list by index, so both lists must keep the same length
     * and order.
     */
    protected BaseFragmentAdapter stateAdapter;
    private ArrayList<Fragment> mFragmentList;
    @Override
    public PImprove newP() {
        return new PImprove(context);
    }

    public static void launch(Activity activity) {
        Router.newIntent(activity)
                .to(SalesOrdersActivity.class)
                .launch();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showData(int tag, Object object) {
    }

    @Override
    public void showError(int tag, NetError error) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        toolbarTitle.setText("分销订单");
        // Fragments and titles are added in pairs so that index i of each list describes the same
        // tab. Every fragment gets the same arguments, APP_CIRCLE_ID and false, so here the four
        // tabs differ only in their titles.
        mFragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        titles.add("全部");
        mFragmentList.add(OrdersAllFragment.instantiate(AccountManager.APP_CIRCLE_ID,false));
        titles.add("待付款");
        mFragmentList.add(OrdersAllFragment.instantiate(AccountManager.APP_CIRCLE_ID,false));
        titles.add("已付款");
        mFragmentList.add(OrdersAllFragment.instantiate(AccountManager.APP_CIRCLE_ID,false));
        titles.add("已完成");
        mFragmentList.add(OrdersAllFragment.instantiate(AccountManager.APP_CIRCLE_ID,false));

        // The adapter is set on the pager before setViewPager, because the tab layout builds its
        // tabs from the pager's adapter.
        stateAdapter = new BaseFragmentAdapter(getSupportFragmentManager(),mFragmentList,titles);
        viewPager.setAdapter(stateAdapter);

        tablayout.setViewPager(viewPager);
        // Selects index 0, the first title added above.
        tablayout.setCurrentTab(0);
        // With four pages, a limit of 4 keeps the other three alive whichever page is shown, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_salesorders;
    }

    /**
     * Bound with no parameter, so the binding calls it without passing the view.
     */
    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }
}
