/*
 * Connects a SalesCenterActivity to its layout. The constructor looks up eleven views into the
 * activity's fields. It also attaches click listeners to eight clickable areas, and all eight
 * forward to the activity's single onViewClicked(View) handler, which must tell them apart by the
 * view it receives. Each clickable view is kept in its own field so that unbind can detach its
 * listener later. Binding must happen after the activity's content view is set, because every
 * lookup searches that view tree. unbind may run only once.
 */
package com.lanvero.bjlysh.components.improve.my.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvero.bjlysh.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SalesCenterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SalesCenterActivity target;

  /**
   * Each of these View fields holds one clickable view only so that unbind can remove its
   * listener. Within this class they are read nowhere else.
   */
  private View viewBack;

  private View viewGoGet;

  private View viewSalesMoney;

  private View viewSalesOrders;

  private View viewSalesDetail;

  private View viewMyTeam;

  private View viewMyCode;

  private View viewSalesMall;

  public SalesCenterActivity_ViewBinding(SalesCenterActivity target) {
    // Uses the window's decor view as the search root, so every ID below is resolved across the
    // whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public SalesCenterActivity_ViewBinding(final SalesCenterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the quoted field, if the ID is missing from
    // the layout or the view is not of the given class. A layout edit that drops or retypes one of
    // these views therefore fails here at bind time, not later as a null field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvMoneyOK = Utils.findRequiredViewAsType(source, R.id.tv_ok_money, "field 'tvMoneyOK'", TextView.class);
    target.tvMoneyNot = Utils.findRequiredViewAsType(source, R.id.tv_not_money, "field 'tvMoneyNot'", TextView.class);
    target.tvMoneySales = Utils.findRequiredViewAsType(source, R.id.tv_sales_money, "field 'tvMoneySales'", TextView.class);
    target.tvSalesOrders = Utils.findRequiredViewAsType(source, R.id.tv_sales_orders, "field 'tvSalesOrders'", TextView.class);
    target.tvMoneyDetail = Utils.findRequiredViewAsType(source, R.id.tv_sales_detail, "field 'tvMoneyDetail'", TextView.class);
    target.tvTeamCount = Utils.findRequiredViewAsType(source, R.id.tv_my_team, "field 'tvTeamCount'", TextView.class);
    target.tvMyName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
    target.tvSponsorName = Utils.findRequiredViewAsType(source, R.id.tv_sponsor_name, "field 'tvSponsorName'", TextView.class);
    // The avatar view must be a CircleImageView in the layout, or this cast check fails.
    target.ivMyHead = Utils.findRequiredViewAsType(source, R.id.iv_my_head, "field 'ivMyHead'", CircleImageView.class);
    // The local variable is reused for each click target in turn: look it up, store it in its
    // field, then give it a listener. The quoted method text appears only in the error message
    // when the ID is missing.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    viewBack = view;
    // The debouncing listener drops clicks that arrive too soon after one it has just handled, so
    // a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through, so onViewClicked has to switch on v.getId() to tell
        // the eight areas apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGoGet, "method 'onViewClicked'");
    viewGoGet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sales_money, "method 'onViewClicked'");
    viewSalesMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sales_orders, "method 'onViewClicked'");
    viewSalesOrders = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sales_detail, "method 'onViewClicked'");
    viewSalesDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_team, "method 'onViewClicked'");
    viewMyTeam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_code, "method 'onViewClicked'");
    viewMyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sales_mall, "method 'onViewClicked'");
    viewSalesMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SalesCenterActivity target = this.target;
    // target is cleared right after this check, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree. Activity code that
    // reads these fields after unbind gets null.
    target.toolbarTitle = null;
    target.tvMoney = null;
    target.tvMoneyOK = null;
    target.tvMoneyNot = null;
    target.tvMoneySales = null;
    target.tvSalesOrders = null;
    target.tvMoneyDetail = null;
    target.tvTeamCount = null;
    target.tvMyName = null;
    target.tvSponsorName = null;
    target.ivMyHead = null;

    // Each listener is removed before its field is cleared, because the field is the only handle
    // kept on that view.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGoGet.setOnClickListener(null);
    viewGoGet = null;
    viewSalesMoney.setOnClickListener(null);
    viewSalesMoney = null;
    viewSalesOrders.setOnClickListener(null);
    viewSalesOrders = null;
    viewSalesDetail.setOnClickListener(null);
    viewSalesDetail = null;
    viewMyTeam.setOnClickListener(null);
    viewMyTeam = null;
    viewMyCode.setOnClickListener(null);
    viewMyCode = null;
    viewSalesMall.setOnClickListener(null);
    viewSalesMall = null;
  }
}
