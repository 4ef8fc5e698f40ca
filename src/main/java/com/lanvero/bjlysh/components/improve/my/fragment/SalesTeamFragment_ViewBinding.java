/*
 * Binds the contentLayout view of a SalesTeamFragment by its id. unbind drops both that field and
 * the binder's own reference to the fragment.
 */
package com.lanvero.bjlysh.components.improve.my.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.lanvero.bjlysh.R;

public class SalesTeamFragment_ViewBinding implements Unbinder {
  private SalesTeamFragment target;

  public SalesTeamFragment_ViewBinding(SalesTeamFragment target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", XRecyclerContentLayout.class);
  }

  @Override
  public void unbind() {
    SalesTeamFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
  }
}
