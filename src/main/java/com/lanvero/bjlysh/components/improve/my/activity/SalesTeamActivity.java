/*
 * Shows the user's team as tabs, one per level. launch puts a Sales object in the intent under
 * "sales", and initData reads it back. Its level decides how many SalesTeamFragment pages to
 * build, and each tab title carries the matching member count. The pages and titles go into a
 * BaseFragmentAdapter on the ViewPager, which the SlidingTabLayout then follows. The screen reuses
 * the activity_salesorders layout, so that layout must provide the tablayout, view_pager,
 * toolbar_title and rl_back IDs.
 */
package com.lanvero.bjlysh.components.improve.my.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.router.Router;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.base.BaseFragmentAdapter;
import com.lanvero.bjlysh.components.improve.my.fragment.SalesTeamFragment;
import com.lanvero.bjlysh.components.improve.my.model.Sales;
import com.lanvero.bjlysh.components.improve.present.IntfImproveV;
import com.lanvero.bjlysh.components.improve.present.PImprove;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队
 */
public class SalesTeamActivity extends XActivity<PImprove> implements IntfImproveV {
    @BindView(R.id.tablayout)
    SlidingTabLayout tablayout;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    protected BaseFragmentAdapter stateAdapter;
    private ArrayList<Fragment> mFragmentList;
    /**
     * Read from the intent in initData; its level and counts decide the tabs and their titles.
     */
    private Sales sales;
    @Override
    public PImprove newP() {
        return new PImprove(context);
    }

    /**
     * The "sales" key used here must match the key initData reads back.
     */
    public static void launch(Activity activity, Sales sales) {
        Router.newIntent(activity)
                .to(SalesTeamActivity.class)
                .putSerializable("sales",sales)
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
        sales = (Sales) getIntent().getSerializableExtra("sales");
        toolbarTitle.setText("我的团队");

        mFragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Each level also adds the tabs of every lower level, in order. For example, level 2 with
        // firstCount 5 and secondCount 3 gives two titles ending in (5) and (3), with fragments
        // built from "1" and "2". Any other level adds nothing, which leaves the pager with no
        // pages.
        switch (sales.getLevel()){
            case 1:
                titles.add("一级("+sales.getFirstCount()+")");
                // The string argument is the level number as text. It sits at the same index as
                // its title.
                mFragmentList.add(SalesTeamFragment.instantiate("1"));
                break;
            case 2:
                titles.add("一级("+sales.getFirstCount()+")");
                mFragmentList.add(SalesTeamFragment.instantiate("1"));
                titles.add("二级("+sales.getSecondCount()+")");
                mFragmentList.add(SalesTeamFragment.instantiate("2"));
                break;
            case 3:
                titles.add("一级("+sales.getFirstCount()+")");
                mFragmentList.add(SalesTeamFragment.instantiate("1"));
                titles.add("二级("+sales.getSecondCount()+")");
                mFragmentList.add(SalesTeamFragment.instantiate("2"));
                titles.add("三级("+sales.getThirdCount()+")");
                mFragmentList.add(SalesTeamFragment.instantiate("3"));
                break;
            default:
                break;
        }
        // Titles and fragments were added in pairs above, so the adapter maps each index to the
        // right tab.
        stateAdapter = new BaseFragmentAdapter(getSupportFragmentManager(),mFragmentList,titles);
        viewPager.setAdapter(stateAdapter);

        tablayout.setViewPager(viewPager);
        tablayout.setCurrentTab(0);
        // At most three pages are built, so a limit of 4 keeps every page alive.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public int getLayoutId() {
        // Shares the orders screen's layout, so every ID this class binds must exist there.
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
