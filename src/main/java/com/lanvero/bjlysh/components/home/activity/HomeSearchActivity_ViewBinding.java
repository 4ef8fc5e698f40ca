/*
 * Binds the view fields of a HomeSearchActivity by id from a root view, and forwards clicks on the
 * back icon, edit box, search and clear views to its onViewClicked; unbind reverses all of this.
 * The four clicked views are kept in fields so that unbind can detach their listeners.
 */
package com.lanvero.bjlysh.components.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanvero.bjlysh.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class HomeSearchActivity_ViewBinding implements Unbinder {
  private HomeSearchActivity target;

  private View ivSearchBackClick;
  private View edtSearchClick;
  private View tvSrarchClick;
  private View tvClearClick;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public HomeSearchActivity_ViewBinding(HomeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeSearchActivity_ViewBinding(final HomeSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method if the id is absent, and
    // castView fails if the view is not of the declared type.
    view = Utils.findRequiredView(source, R.id.iv_search_back, "field 'ivSearchBack' and method 'onViewClicked'");
    target.ivSearchBack = Utils.castView(view, R.id.iv_search_back, "field 'ivSearchBack'", ImageView.class);
    ivSearchBackClick = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has
    // finished handling the previous one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'onViewClicked'");
    target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", MaterialEditText.class);
    edtSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click method are found and type-checked in one call.
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_srarch, "field 'tvSrarch' and method 'onViewClicked'");
    target.tvSrarch = Utils.castView(view, R.id.tv_srarch, "field 'tvSrarch'", TextView.class);
    tvSrarchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", XRecyclerView.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_records, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.rlHistoryContent = Utils.findRequiredViewAsType(source, R.id.rl_History_Content, "field 'rlHistoryContent'", RelativeLayout.class);
    target.rlTitleContent = Utils.findRequiredViewAsType(source, R.id.rl_title_Content, "field 'rlTitleContent'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * A second call throws. The target is cleared first, then every bound field is nulled and the
   * four click listeners are removed, so those views no longer reference the activity.
   */
  @Override
  public void unbind() {
    HomeSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearchBack = null;
    target.edtSearch = null;
    target.llSearch = null;
    target.tvSrarch = null;
    target.tvClear = null;
    target.recycler = null;
    target.tagFlowLayout = null;
    target.rlHistoryContent = null;
    target.rlTitleContent = null;
    target.tabLayout = null;
    target.viewPager = null;

    ivSearchBackClick.setOnClickListener(null);
    ivSearchBackClick = null;
    edtSearchClick.setOnClickListener(null);
    edtSearchClick = null;
    tvSrarchClick.setOnClickListener(null);
    tvSrarchClick = null;
    tvClearClick.setOnClickListener(null);
    tvClearClick = null;
  }
}
