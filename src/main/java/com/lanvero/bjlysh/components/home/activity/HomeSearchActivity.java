/*
 * Runs a search screen for one circle. A query typed into the edit box, or picked from the tag
 * cloud of past searches, is saved to shared preferences and then sent to one search fragment per
 * block, shown as tabs over a view pager. The screen switches between two states. The history
 * state shows the title and history rows and hides the tabs and pager; touching or clicking the
 * edit box enters it. The results state is the reverse, and a search enters it. History is read
 * and rewritten as one comma-joined string, and each read replaces historyList with a new list, so
 * initView runs after each search to rebuild the tag adapter over it.
 */
package com.lanvero.bjlysh.components.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.base.BaseFragmentAdapter;
import com.lanvero.bjlysh.components.improve.article.fragment.CircleArticleRedSearchFragment;
import com.lanvero.bjlysh.components.improve.circle.fragment.CircleInnerSearchFragment;
import com.lanvero.bjlysh.components.improve.circle.fragment.MembersSearchFragment;
import com.lanvero.bjlysh.components.improve.circle.model.ChannelEntity;
import com.lanvero.bjlysh.components.improve.circle.model.CircleItem;
import com.lanvero.bjlysh.components.improve.dynamic.fragment.CircleDynamicOscSearchFragment;
import com.lanvero.bjlysh.components.improve.livevideo.fragment.LiveVideoSearchFragment;
import com.lanvero.bjlysh.components.improve.meeting.fragment.CircleMeetingOscSearchFragment;
import com.lanvero.bjlysh.components.improve.present.IntfImproveV;
import com.lanvero.bjlysh.components.improve.present.PImprove;
import com.lanvero.bjlysh.components.improve.shop.fragment.CircleShopOscSearchFragment;
import com.lanvero.bjlysh.components.improve.vote.fragment.CircleVoteOscSearchFragment;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeSearchActivity extends XActivity<PImprove> implements IntfImproveV {
    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;
    @BindView(R.id.edt_search)
    MaterialEditText edtSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_srarch)
    TextView tvSrarch;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.recycler)
    XRecyclerView recycler;
    @BindView(R.id.fl_search_records)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.rl_History_Content)
    RelativeLayout rlHistoryContent;
    @BindView(R.id.tablayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Pager adapter rebuilt by updateTab on every search; it pairs mFragmentList with the tab
     * titles by index.
     */
    protected BaseFragmentAdapter stateAdapter;
    private ArrayList<Fragment> mFragmentList;
    @BindView(R.id.rl_title_Content)
    RelativeLayout rlTitleContent;
    /**
     * Assigned only by saveSearchHistory; getSearchHistory and clear open the same preferences
     * file by name themselves.
     */
    private SharedPreferences sp;
    private static final String PREFERENCE_NAME = "superservice_ly";
    /**
     * History is stored under this key as entries each followed by a comma, newest first, e.g.
     * "tea,bus," when tea was the latest search.
     */
    private static final String SEARCH_HISTORY = "linya_history";
    /**
     * Current query, set from the edit box before each search; updateTab passes it to every
     * fragment, so it must be set before updateTab runs.
     */
    private String datas;//输入内容返回的数据
    private TagAdapter mRecordsAdapter;
    /**
     * Backs the tag cloud; getSearchHistory and saveSearchHistory both replace it with a new list
     * rather than filling it in place, and initView, run at the end of a search, builds a new
     * adapter over the fresh list.
     */
    private List<String> historyList = new ArrayList<>();
    private List<ChannelEntity> selectedBlockList;
    /**
     * The circle passed in by launch; updateTab reads its block list and id, so the screen has to
     * be started with a CircleItem under "CircleInfo".
     */
    private CircleItem resultData;

    /**
     * Puts the circle in the intent under the "CircleInfo" extra, the same key initData reads
     * back.
     */
    public static void launch(Activity activity, CircleItem resultData) {
        Router.newIntent(activity)
                .to(HomeSearchActivity.class)
                .putSerializable("CircleInfo", resultData)
                .launch();
    }


    /**
     * Reads the circle, builds the history tag cloud, then installs the touch listener that brings
     * history back; no search runs until the user asks for one.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        resultData = (CircleItem) getIntent().getSerializableExtra("CircleInfo");
        initView();
        showHistoryOnTouch();
    }

    /**
     * Touching the edit box switches to the history state with a freshly read list; returning
     * false leaves the touch unconsumed, so the edit box still gets focus, cursor placement and
     * its click handling.
     */
    private void showHistoryOnTouch() {
        //获取焦点时显示历史搜索
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                datas = edtSearch.getText().toString();
                getSearchHistory();
                mRecordsAdapter.notifyDataChanged();
                rlTitleContent.setVisibility(View.VISIBLE);
                rlHistoryContent.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                return false;
            }
        });
    }

    private void initView() {
        getSearchHistory();
        // One tv_history text view is inflated per stored query, using tagFlowLayout for layout
        // params but not attaching it there.
        mRecordsAdapter = new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String history) {
                TextView tv = (TextView) LayoutInflater.from(HomeSearchActivity.this).inflate(R.layout.tv_history, tagFlowLayout, false);
                tv.setText(history);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(mRecordsAdapter);
        // Tapping a tag puts that query into the edit box and runs the search for it; position
        // indexes historyList in the order shown.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String records = historyList.get(position);
                edtSearch.setText(records);
                datas = getSearchHistory().get(position);
                rlHistoryContent.setVisibility(View.GONE);
                rlTitleContent.setVisibility(View.GONE);
                mRecordsAdapter.notifyDataChanged();
                searchTag();
                closeKeyboard();
                return false;
            }

            // Same steps as the tv_srarch branch of onViewClicked, except the keyboard is closed
            // by the tag handler afterwards. Example: history "b,a," and tag "a" tapped:
            // saveSearchHistory rewrites it to "a,b,", updateTab builds the tabs for "a", and
            // initView redraws the cloud as a, b.
            private void searchTag() {
                datas = edtSearch.getText().toString();
                //防止输入内容为空点击键盘搜索
                if (datas == null ||
                        datas.length() == 0) {
                    Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    getSearchHistory();
                    saveSearchHistory(datas);
                    updateTab();
                    rlHistoryContent.setVisibility(View.GONE);
                    rlTitleContent.setVisibility(View.GONE);
                    mRecordsAdapter.notifyDataChanged();
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    // Rebuilds the adapter and registers this listener again over the list just
                    // saved.
                    initView();
                }
            }
        });
    }


    @Override
    public PImprove newP() {
        return new PImprove(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showData(int type, Object data) {

    }

    @Override
    public void showError(int type, NetError error) {

    }

    /**
     * Handles the four views that the binding class wires to this method; the edt_search branch
     * repeats the touch listener's switch to the history state.
     */
    @OnClick({R.id.iv_search_back, R.id.edt_search, R.id.tv_clear, R.id.tv_srarch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.edt_search:
                datas = edtSearch.getText().toString();
                //获取焦点时显示历史搜索
                getSearchHistory();
                mRecordsAdapter.notifyDataChanged();
                rlTitleContent.setVisibility(View.VISIBLE);
                rlHistoryContent.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                break;
            case R.id.tv_clear:
                // Empties the in-memory list, then the preferences file; clear removes every key
                // in PREFERENCE_NAME, not only the history.
                historyList.clear();
                HomeSearchActivity.clear(context);
                // A new adapter over the emptied list is set, so the tag cloud shows no tags.
                mRecordsAdapter = new TagAdapter<String>(historyList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String history) {
                        TextView tv = (TextView) LayoutInflater.from(HomeSearchActivity.this).inflate(R.layout.tv_history, tagFlowLayout, false);
                        tv.setText(history);
                        return tv;
                    }
                };
                tagFlowLayout.setAdapter(mRecordsAdapter);
                mRecordsAdapter.notifyDataChanged();
                break;
            case R.id.tv_srarch:
                // A blank query only shows a toast. Otherwise the query is saved, the tabs are
                // rebuilt for it, the screen switches to the results state, the cloud is rebuilt
                // and the keyboard is hidden.
                datas = edtSearch.getText().toString();
                //防止输入内容为空点击键盘搜索
                if (datas == null ||
                        datas.length() == 0) {
                    Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    getSearchHistory();
                    saveSearchHistory(datas);
                    updateTab();
                    rlHistoryContent.setVisibility(View.GONE);
                    rlTitleContent.setVisibility(View.GONE);
                    mRecordsAdapter.notifyDataChanged();
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    initView();
                    closeKeyboard();
                }
                break;
        }
    }

    /**
     * Uses the decor view's window token, so the soft keyboard is hidden whichever view holds
     * focus.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
    }

    /**
     * 更新TabLayout
     */
    private void updateTab() {
        // Builds one tab per block of the circle whose id is one of the fixed codes -10 to -3, and
        // skips other ids. Each title and its fragment are added together, so tab i always shows
        // fragment i. Every fragment gets datas, but the -8 tab takes its store id from
        // AccountManager's current circle info rather than from resultData.
        mFragmentList = new ArrayList<Fragment>();
        List<String> tabs = new ArrayList<>();
        selectedBlockList = resultData.getSelectedBlockList();
        for (ChannelEntity channelEntity : selectedBlockList) {
            if (channelEntity.getId() == -10) {
                tabs.add(channelEntity.getBlockName());
                mFragmentList.add(CircleDynamicOscSearchFragment.instantiate(resultData.getId(), false, datas));
            } else if (channelEntity.getId() == -9) {
                tabs.add(channelEntity.getBlockName());
                mFragmentList.add(CircleArticleRedSearchFragment.instantiate(resultData.getId(), false, "", datas));
            } else if (channelEntity.getId() == -8) {
                tabs.add(channelEntity.getBlockName());
                mFragmentList.add(CircleShopOscSearchFragment.instantiate(AccountManager.getInstance().getCircleInfo().getStoreId(),datas));
            } else if (channelEntity.getId() == -7) {
                tabs.add(channelEntity.getBlockName());
                mFragmentList.add(CircleVoteOscSearchFragment.instantiate(resultData.getId(), datas));
            } else if (channelEntity.getId() == -6) {
                tabs.add(channelEntity.getBlockName());
                mFragmentList.add(CircleMeetingOscSearchFragment.instantiate(resultData.getId(), datas));
            } else if (channelEntity.getId() == -5) {
                tabs.add(channelEntity.getBlockName());
                mFragmentList.add(MembersSearchFragment.instantiate(resultData.getId(), datas
                ));
            } else if (channelEntity.getId() == -4) {
                tabs.add(channelEntity.getBlockName());
                mFragmentList.add(CircleInnerSearchFragment.instantiate(resultData.getId(),datas));
            } else if (channelEntity.getId() == -3) {
                tabs.add(channelEntity.getBlockName());
                mFragmentList.add(new LiveVideoSearchFragment(datas));
            }
        }

        // The pager adapter is replaced on each call, and the tab strip is bound to it again and
        // returned to the first tab.
        stateAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList, tabs);
        mRecordsAdapter.notifyDataChanged();
        viewPager.setAdapter(stateAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
        // Up to four pages on each side of the current one stay created, so they are not rebuilt
        // when swiping among them.
        viewPager.setOffscreenPageLimit(4);//设置加载几页
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_search;
    }

    /**
     * Moves hist to the front of the stored list, drops an earlier copy and caps the list at 20;
     * empty input is ignored. Example: stored "b,a," with hist "a" gives [b, a], then [b], then
     * [a, b], saved as "a,b,". With 20 stored entries a new query makes 21, and the last (oldest)
     * is removed.
     */
    public void saveSearchHistory(String hist) {
        String text;
        sp = getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(hist)) {
            return;
        }
        // String.split drops trailing empty strings, so the final comma of the stored value adds
        // no blank entry.
        text = sp.getString(SEARCH_HISTORY, "");
        historyList = new ArrayList<String>(Arrays.asList(text.split(",")));
        SharedPreferences.Editor editor = sp.edit();
        if (historyList.size() > 0) {
            // 移除重复项
            for (int i = 0; i < historyList.size(); i++) {
                if (hist.equals(historyList.get(i))) {
                    historyList.remove(i);
                    // Only the first match is removed; as long as every write goes through here
                    // the list holds no duplicates.
                    break;
                }
            }
            historyList.add(0, hist);
            // 控制历史记录保存的数量
            if (historyList.size() > 20) {
                historyList.remove(historyList.size() - 1);
            }
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                s.append(historyList.get(i) + ",");
            }
            editor.putString(SEARCH_HISTORY, s.toString());
            editor.commit();
        } else {
            editor.putString(SEARCH_HISTORY, hist + ",");
            editor.commit();
        }
    }

    /**
     * Splits the stored string on commas into a new list that replaces historyList and is also
     * returned. An empty stored value splits to [""], which is cleared so that no blank tag
     * appears.
     */
    public List<String> getSearchHistory() {
        String text = getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(SEARCH_HISTORY, "");
        historyList = new ArrayList<String>(Arrays.asList(text.split(",")));
        if (historyList.size() == 1 && historyList.get(0).equals("")) {
            historyList.clear();
        }

        return historyList;
    }

    // 删除历史记录
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

}
