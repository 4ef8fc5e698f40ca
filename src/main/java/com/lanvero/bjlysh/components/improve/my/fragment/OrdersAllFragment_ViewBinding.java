/*
 * Binds and clears the contentLayout field of an OrdersAllFragment in the ButterKnife binder
 * pattern. The constructor looks the view up by id, and unbind releases the field.
 */
package com.lanvero.bjlysh.components.improve.my.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.lanvero.bjlysh.R;

public class OrdersAllFragment_ViewBinding implements Unbinder {
  private OrdersAllFragment target;

  public OrdersAllFragment_ViewBinding(OrdersAllFragment target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", XRecyclerContentLayout.class);
  }

  @Override
  public void unbind() {
    OrdersAllFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
  }
}
