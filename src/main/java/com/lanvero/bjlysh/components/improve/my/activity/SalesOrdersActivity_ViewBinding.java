/*
 * Binds SalesOrdersActivity's toolbar title, tab layout and view pager, and routes debounced taps
 * on the back area to onViewClicked(). unbind clears every field and the listener and may run only
 * once.
 */
package com.lanvero.bjlysh.components.improve.my.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvero.bjlysh.R;

public class SalesOrdersActivity_ViewBinding implements Unbinder {
  private SalesOrdersActivity target;

  private View viewBack;

  public SalesOrdersActivity_ViewBinding(SalesOrdersActivity target) {
    // Uses the decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SalesOrdersActivity_ViewBinding(final SalesOrdersActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the ID is missing or the view has a
    // different class.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no arguments, so the tapped view is not forwarded.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SalesOrdersActivity target = this.target;
    // unbind nulls target right after this check, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tablayout = null;
    target.viewPager = null;

    // The listener is removed first, because viewBack is the only reference kept to that view.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
