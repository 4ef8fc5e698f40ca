/*
 * Binds SomeoneArticleFragment's contentLayout field to the view with id content_layout in the
 * given root, and throws at once if that view is missing or of another type. unbind clears the
 * field and throws if it is called a second time.
 */
package com.lanvero.bjlysh.components.improve.article.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.lanvero.bjlysh.R;

public class SomeoneArticleFragment_ViewBinding implements Unbinder {
  private SomeoneArticleFragment target;

  public SomeoneArticleFragment_ViewBinding(SomeoneArticleFragment target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", XRecyclerContentLayout.class);
  }

  @Override
  public void unbind() {
    SomeoneArticleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
  }
}
