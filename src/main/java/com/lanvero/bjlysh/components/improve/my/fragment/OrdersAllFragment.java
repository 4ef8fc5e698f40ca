/*
 * Presents a vertically scrolling list in an XRecyclerContentLayout, filled by an
 * OrdersAllAdapter, on top of the XDroidMVP fragment base. That base creates a PImprove presenter
 * through newP and inflates the layout returned by getLayoutId. initData only wires the layout
 * manager and the adapter; it sends no request and does not read the arguments that instantiate
 * stores.
 */
package com.lanvero.bjlysh.components.improve.my.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.components.improve.my.adapter.OrdersAllAdapter;
import com.lanvero.bjlysh.components.improve.present.IntfImproveV;
import com.lanvero.bjlysh.components.improve.present.PImprove;

public class OrdersAllFragment  extends XFragment<PImprove> implements IntfImproveV {
    @BindView(R.id.content_layout)
    XRecyclerContentLayout contentLayout;

    OrdersAllAdapter adapter = null;


    /**
     * Factory that puts circleId and isAdminFlag into the arguments bundle, so they survive the
     * system recreating the fragment.
     */
    public static Fragment instantiate(String circleId, boolean isAdminFlag){
        Bundle bundle = new Bundle();
        bundle.putString("circleId",circleId);
        bundle.putBoolean("isAdminFlag", isAdminFlag);
        Fragment fragment = new OrdersAllFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A RecyclerView lays out nothing without a layout manager, so the layout manager is set
        // before the adapter.
        setLayoutManager(contentLayout.getRecyclerView());
        adapter = new OrdersAllAdapter(context);
        contentLayout.getRecyclerView().setAdapter(adapter);

    }

    @Override
    public PImprove newP() {
        return new PImprove(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explore_circle;
    }

    @Override
    public void showError(int errorCode, NetError error) {

    }

    @Override
    public void showData(int loadType, Object o) {

    }

    public void setLayoutManager(XRecyclerView recyclerView) {
        recyclerView.verticalLayoutManager(context);
    }
}
