/*
 * Shows a paged list of articles for the user whose id arrives in the fragment arguments under
 * "uniqueId". initData builds a shared request map with page 1 and page size 10, then asks the
 * PImprove presenter for the first page. Pull-to-refresh resets the page to 1, and load-more
 * writes the requested page into the same map before calling the presenter again. The presenter
 * answers through showData or showError. Page 1 replaces the list, later pages are appended, and
 * the total page count is passed back so the list knows when to stop loading. Tapping an article
 * opens its detail screen.
 */
package com.lanvero.bjlysh.components.improve.article.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.components.improve.article.activity.ArticleDetailSqActivity;
import com.lanvero.bjlysh.components.improve.article.adapter.ArticleAdapter;
import com.lanvero.bjlysh.components.improve.article.model.ArticleItem;
import com.lanvero.bjlysh.components.improve.article.model.ArticleList;
import com.lanvero.bjlysh.components.improve.present.IntfImproveV;
import com.lanvero.bjlysh.components.improve.present.PImprove;
import com.lanvero.bjlysh.utils.QMUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SomeoneArticleFragment extends XFragment<PImprove> implements IntfImproveV {
    @BindView(R.id.content_layout)
    XRecyclerContentLayout contentLayout;
    ArticleAdapter adapter;
    /**
     * These request parameters are reused by every call. Only pageNum is overwritten per request,
     * while uniqueId and pageSize stay as initData set them.
     */
    private Map<String, String> map;
    private int poTag = 0;
    /**
     * Refreshed in yyyy/MM/dd HH:mm:ss form on each first-page load or refresh.
     */
    private String requestTime = "";
    /**
     * Dismissed, if present, whenever a response or an error arrives.
     */
    private QMUITipDialog tipDialog;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_stander_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The arguments must carry uniqueId. A missing key yields null, which is then put into the
        // map as the uniqueId parameter.
        String userId = getArguments().getString("uniqueId");

        // The adapter is created here, before the first request, so showData always has an adapter
        // to fill.
        initAdapter();
        map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "10");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        requestTime = sdf.format(new Date());
        map.put("uniqueId",userId);
        // Page 1 tells showData to replace the list rather than append to it.
        getP().articleSomeoneList(1, map);

    }

    private void initAdapter() {
        setLayoutManager(contentLayout.getRecyclerView());
        contentLayout.getRecyclerView().setAdapter(getAdapter());
        contentLayout.getRecyclerView().noDivider();
        contentLayout.getRecyclerView().setVerticalScrollBarEnabled(false);
        contentLayout.getRecyclerView().useDefLoadMoreView();
        contentLayout.getRecyclerView().setVerticalScrollBarEnabled(false);

        contentLayout.getRecyclerView()
                .setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting pageNum to 1 makes the refreshed result replace the list
                        // instead of being appended.
                        map.put("pageNum", "1");

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        String date = sdf.format(new Date());
                        requestTime = date;

                        getP().articleSomeoneList(1, map);
                    }

                    @Override
                    public void onLoadMore(int page) {

                        // page comes from XRecyclerView; for example, the second page arrives as
                        // 2. It is stored in the map as the string "2" and also passed on, so
                        // showData knows to append.
                        map.put("pageNum", page + "");
                        getP().articleSomeoneList(page, map);
                    }
                });

        contentLayout.getRecyclerView()
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // Pause image loading while the list is scrolling
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Images resume only when scrolling stops. The cast requires context
                            // to be an Activity.
                            Glide.with((Activity) context).resumeRequests();
                        } else {
                            Glide.with((Activity) context).pauseRequests();
                        }
                    }
                });
    }

    /**
     * Creates the adapter lazily and only once. The click callback packs the article ID and
     * sourceFlag into a Bundle. Only when sourceFlag is 1 does it also read the business circle
     * and add its join flag as isJoin.
     */
    public ArticleAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ArticleAdapter(context);
            adapter.setRecItemClick(new RecyclerItemCallback<ArticleItem, RecyclerView.ViewHolder>() {
                @Override
                public void onItemClick(int position, ArticleItem model, int tag, RecyclerView.ViewHolder holder) {
                    super.onItemClick(position, model, tag, holder);

                    Bundle bundle = new Bundle();

                    bundle.putString("ID", model.getId());
                    bundle.putInt("sourceFlag", model.getSourceFlag());
                    if (model.getSourceFlag()==1){
                        bundle.putBoolean("isJoin",model.getBusinessCircle().isJoinFlag());
                    }
                    ArticleDetailSqActivity.launch(context, bundle);
                }
            });
        }
        return adapter;
    }

    /**
     * Gives the list a vertical layout manager built from this fragment's context.
     */
    public void setLayoutManager(XRecyclerView recyclerView) {
        recyclerView.verticalLayoutManager(context);
    }


    @Override
    public PImprove newP() {
        return new PImprove(context);
    }

    /**
     * Responses that are not an ArticleList are ignored. On code 200, setPage(page, totalPage)
     * lets the list decide whether more pages remain; for example, page 3 of 3 ends load-more. Any
     * other code shows the server message and leaves the list unchanged.
     */
    @Override
    public void showData(int page, Object o) {
        if (tipDialog != null){
            tipDialog.dismiss();
        }
        if (o instanceof ArticleList) {
            ArticleList list = (ArticleList) o;
            if (list.getCode() == 200) {
                if (page == 1) {
                    adapter.setData(list.getResult().getList());
                } else {
                    adapter.addData(list.getResult().getList());
                }
                contentLayout.getRecyclerView().setPage(page, list.getResult().getPagination().getTotalPage());
            } else {
                QMUtil.showMsg(context, list.getMsg(), 3);
            }

        }
    }

    @Override
    public void showError(int page, NetError error) {
        if (tipDialog != null){
            tipDialog.dismiss();
        }
        // A null error only dismisses the dialog and shows nothing.
        if (error != null) {
            QMUtil.showMsg(context, error.getMessage(), 3);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
