/*
 * Binds SalesShopActivity's title TextView and routes debounced taps on the back area to its
 * click(View) method. unbind clears both bindings and may run only once.
 */
package com.lanvero.bjlysh.components.improve.my.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvero.bjlysh.R;

public class SalesShopActivity_ViewBinding implements Unbinder {
  private SalesShopActivity target;

  private View viewBack;

  public SalesShopActivity_ViewBinding(SalesShopActivity target) {
    // Uses the decor view as the search root for both IDs.
    this(target, target.getWindow().getDecorView());
  }

  public SalesShopActivity_ViewBinding(final SalesShopActivity target, View source) {
    this.target = target;

    View view;
    // Throws if toolbar_title is missing from the layout or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Forwards the tapped view so that click can switch on its ID.
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    SalesShopActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    // The listener is detached before the only reference to the back view is dropped.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
