/*
 * Shows a two-column grid of live entries for the app's circle, with header tiles that open web
 * pages and a floating publish button, where every request carries a search keyword as its title
 * parameter. The keyword comes from the fragment arguments and goes into a shared parameter map.
 * initData does the setup once: initAdapter builds the grid and listeners, then initDataFirst
 * fills the map, requests page 1 and subscribes to CircleEvent. Refresh, load-more and bus reloads
 * reuse that map, changing only pageNum; showData replaces the list on page 1 and appends later
 * pages.
 */
package com.lanvero.bjlysh.components.improve.livevideo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.components.improve.agentweb.activity.WebCommonActivity;
import com.lanvero.bjlysh.components.improve.circle.event.CircleEvent;
import com.lanvero.bjlysh.components.improve.livevideo.activity.CircleLivePubActivity;
import com.lanvero.bjlysh.components.improve.livevideo.adapter.LiveVideoAdapter;
import com.lanvero.bjlysh.components.improve.livevideo.model.LiveList;
import com.lanvero.bjlysh.components.improve.present.IntfImproveV;
import com.lanvero.bjlysh.components.improve.present.PImprove;
import com.lanvero.bjlysh.utils.ObjectUtil;
import com.lanvero.bjlysh.utils.QMUtil;
import com.lanvero.bjlysh.utils.ScreenUtil;
import com.lanvero.bjlysh.widget.LoadMoreFooter1;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class LiveVideoSearchFragment extends XFragment<PImprove> implements IntfImproveV {

    @BindView(R.id.content_layout)
    XRecyclerContentLayout contentLayout;
    @BindView(R.id.float_btn_car)
    ImageView floatBtn;


    /**
     * Parameters sent with every request, including the title keyword; only pageNum changes
     * between calls.
     */
    private Map<String, String> map;
    /**
     * Set by getAdapter inside initAdapter; a non-null value means the one-time setup in
     * initDataFirst has run.
     */
    LiveVideoAdapter adapter = null;
    private Disposable busDisposable;
    private String keyword;

    /**
     * The system uses a no-argument constructor when it recreates the fragment; the keyword then
     * comes from the restored arguments.
     */
    public LiveVideoSearchFragment() {
    }

    /**
     * The keyword is fixed for the life of this instance. A new search needs a new fragment. It is
     * kept in the arguments, so a fragment the system recreates searches for it too.
     */
    public LiveVideoSearchFragment(String keyword) {
        Bundle arguments = new Bundle();
        arguments.putString("keyword", keyword);
        setArguments(arguments);
    }

    /**
     * Publishing is opened only for a logged-in user who passes the circle permission check. A
     * user who is not logged in is asked to log in.
     */
    @OnClick({R.id.float_btn_car})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.float_btn_car:
                if (AccountManager.getInstance().isLogin(context)) {
                    // Each flag comes from the current circle info; a failed check ends the click
                    // before the publish screen opens.
                    if (!AccountManager.getInstance().checkCircleNormalPermission(context, AccountManager.getInstance().getCircleInfo().isHasVipSystemFlag(), AccountManager.getInstance().getCircleInfo().isVipFlag(), AccountManager.getInstance().getCircleInfo().isBlackFlag(), AccountManager.getInstance().getCircleInfo().isUserVerifyFlag(), AccountManager.getInstance().getCircleInfo().isNeedWorkFlag())) {
                        return;
                    }
                    // The publish screen gets the same circle id the search requests send.
                    CircleLivePubActivity.launch(context, AccountManager.APP_CIRCLE_ID);
                }
                break;


        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {


        contentLayout.getSwipeRefreshLayout().setBackgroundResource(R.color.white);
        contentLayout.setBackgroundResource(R.color.white);
        contentLayout.getRecyclerView().setBackgroundResource(R.color.white);

        floatBtn.setImageResource(R.mipmap.icon_rl1);

        // A second initData call on this instance finds the adapter set and skips the request and
        // subscription, so events are not handled twice.
        if (adapter == null) {
            initDataFirst();
        }


    }

    private void initDataFirst() {
        // Runs before map exists; its listeners read map only when they fire, after this method
        // has set it.
        initAdapter();

        // The arguments must be present here: for a fragment made with the no-argument constructor
        // and given none, getArguments() returns null.
        keyword = getArguments().getString("keyword");
        map = new HashMap<String, String>();
        map.put("pageSize", "10");
        map.put("pageNum", "1");
        map.put("circleId", AccountManager.APP_CIRCLE_ID);
        // Every later request reuses this map, so refresh, load-more and bus reloads all keep this
        // title filter.
        map.put("title", keyword);
        getP().circleLiveList(1, map);


        //监听广播
        busDisposable = BusProvider.getBus().toFlowable(CircleEvent.class).subscribe(event -> {
            // Events arriving with no host activity, or while it is finishing, are dropped.
            if (ObjectUtil.isEmpty(context)) {
                return;
            }
            if (context.isFinishing()) {
                return;
            }
            if (event.getTag() == 112) {
                // A tag-112 event reloads from page 1 with the same keyword, replacing the current
                // results.
                map.put("pageNum", "1");
                getP().circleLiveList(1, map);
            }
        });


    }

    private void initAdapter() {
        // No parent is passed, so the view stays detached until it is added as the header.
        View head = LayoutInflater.from(context).inflate(R.layout.layout_live_header, null, false);
        head.findViewById(R.id.ll_douyin).setOnClickListener(v -> WebCommonActivity.launch(context, "https://3g.163.com/touch/liveshow/?ver=c&clickfrom=index2018_header"));
        head.findViewById(R.id.ll_kuaishou).setOnClickListener(v -> WebCommonActivity.launch(context, "https://prodev.m.jd.com/mall/active/4CSboTS8dwQ2nqH22vZXhy5LcYK5/index.html?_ts=1590481790259&utm_user=plusmember&ad_od=share&utm_source=androidapp&utm_medium=appshare&utm_campaign=t_335139774&utm_term=Wxfriends"));
        head.findViewById(R.id.ll_yizhibo).setOnClickListener(v -> WebCommonActivity.launch(context, "https://m.yizhibo.com"));
        head.findViewById(R.id.ll_bilibili).setOnClickListener(v -> WebCommonActivity.launch(context, "https://m.bilibili.com"));
        head.findViewById(R.id.ll_huya).setOnClickListener(v -> WebCommonActivity.launch(context, "https://m.huya.com/?ptag=gouzai"));
        head.findViewById(R.id.ll_yinke).setOnClickListener(v -> WebCommonActivity.launch(context, "http://h5.inke.cn/app/home/hotlive"));
        head.findViewById(R.id.ll_douyu).setOnClickListener(v -> WebCommonActivity.launch(context, "https://m.douyu.com"));
        head.findViewById(R.id.ll_tencent).setOnClickListener(v -> WebCommonActivity.launch(context, "https://wap.yy.com/"));
        head.findViewById(R.id.ll_taobao).setOnClickListener(v -> WebCommonActivity.launch(context, "https://www.huajiao.com"));
        head.findViewById(R.id.ll_xigua).setOnClickListener(v -> WebCommonActivity.launch(context, "https://live.ixigua.com"));


        // SpaceItemGridDecoration assumes this two-column span when it uses position parity.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        contentLayout.getRecyclerView().setBackgroundResource(R.color.white);
        contentLayout.getRecyclerView().setLayoutManager(layoutManager);
        // Calling getAdapter here is what creates the adapter and sets the field initData checks.
        contentLayout.getRecyclerView().setAdapter(getAdapter());
        contentLayout.getRecyclerView().addHeaderView(head);

        // Refresh always asks for page 1; load-more asks for the page number the recycler view
        // passes.
        contentLayout.getRecyclerView().setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                map.put("pageNum", "1");
                getP().circleLiveList(1, map);
            }

            @Override
            public void onLoadMore(int page) {
                // Example: onLoadMore(2) writes "2" into pageNum and requests page 2 with the
                // keyword still in the map; showData appends the results.
                map.put("pageNum", "" + page);
                getP().circleLiveList(page, map);
            }
        });
        contentLayout.getRecyclerView().setRefreshEnabled(true);
        contentLayout.getRecyclerView().setVerticalScrollBarEnabled(false);
        // Two dp, turned into pixels once by the decoration.
        contentLayout.getRecyclerView().addItemDecoration(new SpaceItemGridDecoration(context, 2));
        contentLayout.getRecyclerView().loadMoreFooterView(new LoadMoreFooter1(context));

    }

    /**
     * Pads the grid so the two half-gaps meet in a full gap between columns. Example: with 6 px,
     * odd positions get left 6 and right 3, even positions get left 3 and right 6, giving a middle
     * gap of 6. Odd pixel values round down: 5 px leaves a middle gap of 4.
     */
    public class SpaceItemGridDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemGridDecoration(Context context, int space) {
            this.space = ScreenUtil.dip2px(context, space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The bottom gap applies to every child. The header at position 0 takes the even
            // branch: left space / 2, right space.
            outRect.bottom = space;
            // The header takes layout position 0, so an odd position means left column. This holds
            // only while every card spans one cell of the two.
            if (parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.left = space;
                outRect.right = space / 2;
            } else {
                outRect.right = space;
                outRect.left = space / 2;
            }
        }
    }

    /**
     * Lazy and single: the first call creates the LiveVideoAdapter, and later calls return it.
     */
    public SimpleRecAdapter getAdapter() {

        if (adapter == null) {
            adapter = new LiveVideoAdapter(context);

        }


        return adapter;
    }

    public void setLayoutManager(XRecyclerView recyclerView) {
        recyclerView.verticalLayoutManager(context);
    }

    @Override
    public PImprove newP() {
        return new PImprove(context);
    }

    @Override
    public void showError(int errorCode, NetError error) {
        // The spinner stops even when error is null.
        if (contentLayout.getSwipeRefreshLayout().isRefreshing()) {
            contentLayout.getSwipeRefreshLayout().setRefreshing(false);
        }
        // A null error shows nothing; a non-null one switches to the content view and shows its
        // message.
        if (error != null) {
            if (contentLayout != null) {
                contentLayout.showContent();
            }
            QMUtil.showMsg(context, error.getMessage(), 3);
        }

    }

    @Override
    public void showData(int pageNum, Object object) {
        // Switches to the content view for every response type.
        if (contentLayout != null) {
            contentLayout.showContent();
        }
        if (object instanceof LiveList) {
            LiveList model = (LiveList) object;

            // Page 1, from first load, refresh or a reload event, replaces the results; higher
            // pages append.
            if (pageNum == 1) {
                getAdapter().setData(model.getResult().getList());
            } else {
                getAdapter().addData(model.getResult().getList());
            }
            // Hands over the current page and the total page count; after page 3 of 4 this is
            // setPage(3, 4).
            contentLayout.getRecyclerView().setPage(pageNum, model.getResult().getPagination().getTotalPage());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ends the bus subscription, so a destroyed fragment no longer reloads on tag 112.
     */
    @Override
    public void onDestroy() {
        // Null when initDataFirst never ran, so the check avoids a null dereference.
        if (busDisposable != null) {
            busDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
