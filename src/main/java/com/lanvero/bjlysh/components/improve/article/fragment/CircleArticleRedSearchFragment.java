/*
 * Searches a circle's articles page by page. initData puts circleId, blockId, keyword and pageSize
 * 10 into map, then asks for page 1 through the presenter's articleSearch. The answer comes back
 * in showData or showError, and both clear the loading flag and the refresh spinner. Two triggers
 * ask for the next page: the scroll listener at the list's bottom and the refresh layout's load
 * more. Both check loading and page < totalPage first, so they don't fire twice or past the end.
 */
package com.lanvero.bjlysh.components.improve.article.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;

import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.components.improve.article.adapter.ArticleAdapter;
import com.lanvero.bjlysh.components.improve.article.model.ArticleItem;
import com.lanvero.bjlysh.components.improve.present.IntfImproveV;
import com.lanvero.bjlysh.components.improve.present.PImprove;
import com.lanvero.bjlysh.net.ListModel;
import com.lanvero.bjlysh.utils.QMUtil;
import com.lanvero.bjlysh.widget.EmptyLayout1;
import com.lanvero.bjlysh.widget.oschina.RecyclerRefreshLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The articles of a circle, or of one block of it, whose title holds the keyword: 10 a page, the
 * next page when the list is scrolled to its end, page 1 again on a pull.
 */
public class CircleArticleRedSearchFragment extends XFragment<PImprove> implements IntfImproveV {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RecyclerRefreshLayout mRefreshLayout;
    @BindView(R.id.error_layout)
    EmptyLayout1 emptyLayout;
    @BindView(R.id.float_btn)
    ImageView floatBtn;
    @BindView(R.id.float_top)
    ImageView toTop;

    /**
     * These request parameters are shared by every call, and request overwrites pageNum in them
     * before each one.
     */
    private final Map<String, String> map = new HashMap<>();
    private ArticleAdapter adapter;
    /**
     * This is the last page shown successfully, not the one in flight.
     */
    private int page;
    private int totalPage;
    /**
     * This is true from request until showData or showError, and it blocks a second page request
     * meanwhile.
     */
    private boolean loading;

    public static CircleArticleRedSearchFragment instantiate(String circleId, boolean isAdminFlag, String blockId, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        bundle.putBoolean("isAdminFlag", isAdminFlag);
        bundle.putString("blockId", blockId);
        bundle.putString("keyword", keyword);
        CircleArticleRedSearchFragment fragment = new CircleArticleRedSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Publishing has no screen in this part of the app.
        floatBtn.setVisibility(View.GONE);
        map.put("circleId", getArguments().getString("circleId"));
        map.put("blockId", getArguments().getString("blockId"));
        map.put("keyword", getArguments().getString("keyword"));
        map.put("pageSize", "10");
        adapter = new ArticleAdapter(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached. For example, page 2
                // of 5, not loading and at the bottom asks for page 3.
                if (!loading && page < totalPage && !recyclerView.canScrollVertically(1)) {
                    request(page + 1);
                }
            }
        });
        mRefreshLayout.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                request(1);
            }

            @Override
            public void onLoadMore() {
                if (!loading && page < totalPage) {
                    request(page + 1);
                }
            }
        });
        request(1);
    }

    private void request(int page) {
        loading = true;
        // The number is written before the call, so the presenter sees this page in the shared
        // map.
        map.put("pageNum", String.valueOf(page));
        getP().articleSearch(page, map);
    }

    @OnClick({R.id.float_btn, R.id.float_top})
    public void click(View view) {
        if (view.getId() == R.id.float_top) {
            // Only the to-top button acts here, because initData hides the publish button.
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showData(int page, Object data) {
        loading = false;
        mRefreshLayout.onComplete();
        if (data instanceof ListModel) {
            ListModel<ArticleItem> list = (ListModel<ArticleItem>) data;
            // A non-200 code leaves page, totalPage and the list unchanged, so the next load more
            // asks for the same page again.
            if (list.getCode() != 200) {
                QMUtil.showMsg(context, list.getMsg(), 3);
                return;
            }
            if (page == 1) {
                adapter.setData(list.getResult().getList());
            } else {
                adapter.addData(list.getResult().getList());
            }
            // page and totalPage change only after a 200 answer. With page 4 of 4, both load-more
            // triggers stop.
            this.page = page;
            totalPage = list.getResult().getPagination().getTotalPage();
            // The empty view shows only when the adapter holds no items at all, so an empty page 2
            // keeps it hidden.
            emptyLayout.setErrorType(adapter.getItemCount() == 0 ? EmptyLayout1.NODATA : EmptyLayout1.HIDE_LAYOUT);
        }
    }

    @Override
    public void showError(int page, NetError error) {
        // Clearing loading lets a later scroll or pull retry, since page was not advanced.
        loading = false;
        mRefreshLayout.onComplete();
        QMUtil.showMsg(context, error.getMessage(), 3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_article_red_search;
    }

    @Override
    public PImprove newP() {
        return new PImprove(context);
    }
}
