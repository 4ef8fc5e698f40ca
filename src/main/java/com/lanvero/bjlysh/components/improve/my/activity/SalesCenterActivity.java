/*
 * Shows the current user's distribution figures and leads to the related screens. initData asks
 * PImprove.salesInfo for the app circle's figures. The answer comes back in showData, which fills
 * the text views and head image and keeps the Sales object. Failures come back in showError and
 * are shown through QMUtil.showMsg. The click handler reads the kept object, so the team screen
 * can open only after a successful load.
 */
package com.lanvero.bjlysh.components.improve.my.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.router.Router;

import com.bumptech.glide.Glide;
import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.components.improve.my.model.Sales;
import com.lanvero.bjlysh.components.improve.my.model.SalesResult;
import com.lanvero.bjlysh.components.improve.present.IntfImproveV;
import com.lanvero.bjlysh.components.improve.present.PImprove;
import com.lanvero.bjlysh.utils.QMUtil;

import java.util.HashMap;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 分销中心: the user's sales figures, and the way to the money, orders, team and mall screens.
 */
public class SalesCenterActivity extends XActivity<PImprove> implements IntfImproveV {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_ok_money)
    TextView tvMoneyOK;
    @BindView(R.id.tv_not_money)
    TextView tvMoneyNot;
    @BindView(R.id.tv_sales_money)
    TextView tvMoneySales;
    @BindView(R.id.tv_sales_orders)
    TextView tvSalesOrders;
    @BindView(R.id.tv_sales_detail)
    TextView tvMoneyDetail;
    /**
     * Shows the sum of the three team levels, not a single count from the backend.
     */
    @BindView(R.id.tv_my_team)
    TextView tvTeamCount;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.tv_sponsor_name)
    TextView tvSponsorName;
    @BindView(R.id.iv_my_head)
    CircleImageView ivMyHead;
    /**
     * The figures last loaded; the team screen is handed them.
     */
    private Sales sales;

    /**
     * Opens this screen through the framework Router with no extras, since the figures are fetched
     * once the screen starts.
     */
    public static void launch(Activity activity) {
        Router.newIntent(activity)
                .to(SalesCenterActivity.class)
                .launch();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        toolbarTitle.setText("分销中心");
        Map<String, String> map = new HashMap<>();
        // The request is scoped to the app's own circle id, not to a circle passed in by the
        // caller.
        map.put("circleId", AccountManager.APP_CIRCLE_ID);
        // The tag 1 is not read by showData, which tells answers apart by their type.
        getP().salesInfo(1, map);
    }

    @Override
    public void showData(int tag, Object data) {
        // Only a SalesResult is handled; any other answer type falls through and leaves the screen
        // unchanged.
        if (data instanceof SalesResult) {
            SalesResult result = (SalesResult) data;
            // A non-200 code shows the backend's message and returns before sales is assigned, so
            // a failed reload keeps the earlier figures and the team entry keeps working.
            if (result.getCode() != 200) {
                QMUtil.showMsg(context, result.getMsg(), 3);
                return;
            }
            // Kept in the field before the views are filled; the team entry reads it to open
            // SalesTeamActivity.
            sales = result.getResult();
            tvMoney.setText(sales.getMoney());
            tvMoneyOK.setText(sales.getOkMoney());
            tvMoneyNot.setText(sales.getNotMoney());
            tvMoneySales.setText(sales.getSalesMoney());
            // The counts are ints, so they go through String.valueOf; an int passed straight to
            // setText would be taken as a string resource id.
            tvSalesOrders.setText(String.valueOf(sales.getOrdersCount()));
            tvMoneyDetail.setText(String.valueOf(sales.getDetailCount()));
            // Team size is the first, second and third level counts added, e.g. 5 + 3 + 2 shows
            // 10; level is not read here.
            tvTeamCount.setText(String.valueOf(sales.getFirstCount() + sales.getSecondCount() + sales.getThirdCount()));
            tvMyName.setText(sales.getUserName());
            tvSponsorName.setText(sales.getSponsorName());
            // Glide loads the head image into the circular view, bound to this activity's
            // lifecycle.
            Glide.with(this).load(sales.getHeadImg()).into(ivMyHead);
        }
    }

    @Override
    public void showError(int tag, NetError error) {
        // Network failures only show the error's message; figures already on screen stay.
        QMUtil.showMsg(context, error.getMessage(), 3);
    }

    /**
     * 提现, 佣金明细 and 我的二维码 have no screen in this app and do nothing.
     */
    @OnClick({R.id.rl_back, R.id.tvGoGet, R.id.rl_sales_money, R.id.rl_sales_orders, R.id.rl_sales_detail, R.id.rl_my_team, R.id.rl_my_code, R.id.rl_sales_mall})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_sales_money:
                SalesMoneyActivity.launch(this);
                break;
            case R.id.rl_sales_orders:
                SalesOrdersActivity.launch(this);
                break;
            case R.id.rl_my_team:
                // Until the first successful load, sales is null and this tap does nothing.
                if (sales != null) {
                    SalesTeamActivity.launch(this, sales);
                }
                break;
            case R.id.rl_sales_mall:
                SalesShopActivity.launch(this);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_center;
    }

    @Override
    public PImprove newP() {
        // Each activity gets its own presenter, and its answers arrive here through showData and
        // showError.
        return new PImprove(context);
    }
}
