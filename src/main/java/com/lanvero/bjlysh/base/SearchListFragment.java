/*
 * Drives a paged search list. initData builds the list, copies the String arguments into map, adds
 * pageSize 10 and asks for page 1. Each request writes pageNum into that same map before the
 * subclass's load hands it to the presenter, so map is shared state across all pages. The
 * presenter answers through showData or showError. Page 1 replaces the adapter's data and later
 * pages append, while setPage tells the list how far load more may go.
 */
package com.lanvero.bjlysh.base;

import android.os.Bundle;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.components.improve.present.IntfImproveV;
import com.lanvero.bjlysh.components.improve.present.PImprove;
import com.lanvero.bjlysh.net.ListModel;
import com.lanvero.bjlysh.utils.QMUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A paged list, 10 a page, with pull to refresh and load more. Every String argument goes with
 * each request; subclasses say which call to make and how an item is titled.
 */
public abstract class SearchListFragment<T> extends XFragment<PImprove> implements IntfImproveV {
    /**
     * These request parameters are shared by every call, and pageNum is overwritten on each
     * request, so load must read it at call time.
     */
    protected final Map<String, String> map = new HashMap<>();
    private XRecyclerContentLayout contentLayout;
    private TitleAdapter<T> adapter;

    protected abstract void load(int page);

    protected abstract String titleOf(T item);

    /**
     * Puts key, value pairs into the fragment's arguments.
     */
    protected static <F extends SearchListFragment<?>> F withArgs(F fragment, String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Pairs are read two at a time, so the array needs an even length. For example,
        // "circleId", "7", "keyword", "tea" gives two entries.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stander_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        contentLayout = getView().findViewById(R.id.content_layout);
        adapter = new TitleAdapter<T>(context) {
            @Override
            protected String titleOf(T item) {
                return SearchListFragment.this.titleOf(item);
            }
        };
        XRecyclerView recyclerView = contentLayout.getRecyclerView();
        recyclerView.verticalLayoutManager(context);
        recyclerView.setAdapter(adapter);
        recyclerView.useDefLoadMoreView();
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                request(1);
            }

            @Override
            public void onLoadMore(int page) {
                request(page);
            }
        });
        // Arguments must already be set, as withArgs does. Only String values are copied, so a
        // boolean argument never reaches the request.
        Bundle arguments = getArguments();
        for (String key : arguments.keySet()) {
            if (arguments.get(key) instanceof String) {
                map.put(key, arguments.getString(key));
            }
        }
        // This is put after the arguments, so pageSize stays 10 even if an argument used that key.
        map.put("pageSize", "10");
        request(1);
    }

    private void request(int page) {
        map.put("pageNum", String.valueOf(page));
        load(page);
    }

    /**
     * Page 1 replaces the list and later pages append; a non-200 code shows the server's message.
     */
    @Override
    public void showData(int page, Object data) {
        if (data instanceof ListModel) {
            ListModel<T> list = (ListModel<T>) data;
            if (list.getCode() == 200) {
                if (page == 1) {
                    adapter.setData(list.getResult().getList());
                } else {
                    adapter.addData(list.getResult().getList());
                }
                // setPage records the current page against the total, so the list stops offering
                // load more once they match, e.g. page 3 of 3.
                contentLayout.getRecyclerView().setPage(page, list.getResult().getPagination().getTotalPage());
            } else {
                QMUtil.showMsg(context, list.getMsg(), 3);
            }
        }
    }

    @Override
    public void showError(int page, NetError error) {
        // The spinner is cleared so a failed pull does not leave it turning.
        contentLayout.getSwipeRefreshLayout().setRefreshing(false);
        QMUtil.showMsg(context, error.getMessage(), 3);
    }

    @Override
    public PImprove newP() {
        return new PImprove(context);
    }
}
