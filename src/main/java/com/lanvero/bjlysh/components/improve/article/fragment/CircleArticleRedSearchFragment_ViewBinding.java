/*
 * Connects a CircleArticleRedSearchFragment to its inflated layout. The constructor finds five
 * views in the source view by id, stores them in the fragment's fields, and sends clicks on the
 * two floating buttons to the fragment's click method. Each lookup throws at once if the id is
 * missing or the view has the wrong type. unbind reverses all of this and may run only once,
 * because it clears target and throws on a second call.
 */
package com.lanvero.bjlysh.components.improve.article.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.widget.EmptyLayout1;
import com.lanvero.bjlysh.widget.oschina.RecyclerRefreshLayout;

public class CircleArticleRedSearchFragment_ViewBinding implements Unbinder {
  private CircleArticleRedSearchFragment target;

  /**
   * Kept so unbind can remove this button's click listener after the fragment's own field has been
   * set to null.
   */
  private View viewFloatBtn;

  private View viewToTop;

  public CircleArticleRedSearchFragment_ViewBinding(final CircleArticleRedSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RecyclerRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'emptyLayout'", EmptyLayout1.class);
    view = Utils.findRequiredView(source, R.id.float_btn, "field 'floatBtn' and method 'click'");
    target.floatBtn = Utils.castView(view, R.id.float_btn, "field 'floatBtn'", ImageView.class);
    viewFloatBtn = view;
    // The listener is debounced, so a rapid second tap does not call click twice. Both buttons
    // call the same click method, which must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.float_top, "field 'toTop' and method 'click'");
    target.toTop = Utils.castView(view, R.id.float_top, "field 'toTop'", ImageView.class);
    viewToTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    CircleArticleRedSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.emptyLayout = null;
    target.floatBtn = null;
    target.toTop = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // holds the fragment and would otherwise keep it reachable through the views.
    viewFloatBtn.setOnClickListener(null);
    viewFloatBtn = null;
    viewToTop.setOnClickListener(null);
    viewToTop = null;
  }
}
