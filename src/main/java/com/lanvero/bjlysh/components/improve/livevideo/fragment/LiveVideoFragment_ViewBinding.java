/*
 * Binds the fragment's content layout and floating button from the inflated view, and sends button
 * clicks through a debouncing listener to the fragment's click method. unbind undoes this by
 * clearing both fields and the listener; it may run only once, because a second call throws.
 */
package com.lanvero.bjlysh.components.improve.livevideo.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.lanvero.bjlysh.R;

public class LiveVideoFragment_ViewBinding implements Unbinder {
  private LiveVideoFragment target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View floatBtnClickView;

  public LiveVideoFragment_ViewBinding(LiveVideoFragment target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", XRecyclerContentLayout.class);
    View view;
    // A required lookup, so binding fails when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.float_btn_car, "field 'floatBtn' and method 'click'");
    target.floatBtn = Utils.castView(view, R.id.float_btn_car, "field 'floatBtn'", ImageView.class);
    floatBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LiveVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.floatBtn = null;

    floatBtnClickView.setOnClickListener(null);
    floatBtnClickView = null;
  }
}
