/*
 * Shows a paged, pull-to-refresh list of sales-team members for one level. initData builds a
 * shared request map from the level argument and the app circle id, then asks the PImprove
 * presenter for page 1. Refresh and load-more reuse that map with a new pageNum. The presenter
 * answers through showData or showError. showData replaces the list on page 1 and appends rows on
 * later pages; showError shows a message.
 */
package com.lanvero.bjlysh.components.improve.my.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.components.improve.my.adapter.SalesTeamAdapter;
import com.lanvero.bjlysh.components.improve.my.model.SalesList;
import com.lanvero.bjlysh.components.improve.present.IntfImproveV;
import com.lanvero.bjlysh.components.improve.present.PImprove;
import com.lanvero.bjlysh.utils.QMUtil;
import com.lanvero.bjlysh.widget.LoadMoreFooter1;

import java.util.HashMap;
import java.util.Map;

public class SalesTeamFragment extends XFragment<PImprove> implements IntfImproveV {
    @BindView(R.id.content_layout)
    XRecyclerContentLayout contentLayout;

    SalesTeamAdapter adapter = null;
    /**
     * Request parameters shared by the first load, refresh and load-more; after initData only
     * pageNum changes.
     */
    Map<String,String> map = new HashMap<>();

    /**
     * Factory that stores the level in the arguments bundle, where initData reads it back.
     */
    public static Fragment instantiate(String level){
        Bundle bundle = new Bundle();
        bundle.putString("level",level);
        Fragment fragment = new SalesTeamFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void showError(int errorCode, NetError error) {
        if(error != null){
            QMUtil.showMsg(context,error.getMessage(),3);
        }
    }

    @Override
    public void showData(int loadType, Object o) {

        // Responses of any other type are ignored.
        if(o instanceof SalesList){
            SalesList salesList = (SalesList)o;
            if(salesList.getCode() == 200){
                // loadType carries the page number, so 1 means a fresh load that replaces every
                // row, and page 2 onward appends.
                if(loadType == 1){
                    getAdapter().clearData();
                    getAdapter().setData(salesList.getResult().getList());
                }else{
                    getAdapter().addData(salesList.getResult().getList());
                }
                // The list gets the current page and the server's total page count, so it can tell
                // whether further pages remain.
                contentLayout.getRecyclerView().setPage(loadType, salesList.getResult().getPagination().getTotalPage());
            }else{
                // A code other than 200 shows the server message and leaves the list as it was.
                QMUtil.showMsg(context,salesList.getMsg(),3);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String level = getArguments().getString("level");
        initAdapter();
        map.put("circleId",AccountManager.APP_CIRCLE_ID);
        map.put("level",level);
        // Page size stays fixed at 10 rows; pageNum starts at 1 and the listener below overwrites
        // it.
        map.put("pageNum","1");
        map.put("pageSize","10");
        getP().circleSalesUsers(1,map);
    }
    private void initAdapter() {
        //初始化数据
        contentLayout.getRecyclerView().setVerticalScrollBarEnabled(false);
        setLayoutManager(contentLayout.getRecyclerView());
        contentLayout.getRecyclerView().setAdapter(getAdapter());
        contentLayout.getRecyclerView().setRefreshEnabled(true);
        contentLayout.getRecyclerView().noDivider();
        contentLayout.getRecyclerView().setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                map.put("pageNum","1");
                getP().circleSalesUsers(1,map);
            }

            @Override
            public void onLoadMore(int page) {
                // The map holds strings, so page 3 is stored as "3". The same number goes in as
                // loadType, so showData appends.
                map.put("pageNum",page+"");
                getP().circleSalesUsers(page,map);
            }
        });
        LoadMoreFooter1 footer = new LoadMoreFooter1(context);
        contentLayout.getRecyclerView().loadMoreFooterView(footer);
    }
    /**
     * Creates the adapter lazily, so initAdapter and showData share one instance whichever of them
     * calls first.
     */
    public SimpleRecAdapter getAdapter() {
        if(adapter == null){
            adapter = new SalesTeamAdapter(context);
        }
        return adapter;
    }

    @Override
    public PImprove newP() {
        return new PImprove(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explore_circle;
    }
    public void setLayoutManager(XRecyclerView recyclerView) {
        recyclerView.verticalLayoutManager(context);
    }
}
