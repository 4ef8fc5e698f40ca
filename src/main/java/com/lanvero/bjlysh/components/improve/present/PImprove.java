/*
 * Wraps the ImproveService list calls for screens. Each public method fetches the service and the
 * user's token at call time. It then hands the resulting Flowable to load along with the page or
 * tag. load applies XApi's transformer and scheduler and subscribes. It sends each answer to
 * showData and each failure to showError, both with that same number. Answers that arrive while no
 * view is attached are dropped.
 */
package com.lanvero.bjlysh.components.improve.present;

import android.content.Context;

import com.lanvero.bjlysh.app.AccountManager;
import com.lanvero.bjlysh.net.Api;
import com.lanvero.bjlysh.net.ImproveService;

import java.util.Map;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import io.reactivex.Flowable;

/**
 * Makes the list calls of the screens; each answer goes to showData, each failure to showError,
 * with the page asked for.
 */
public class PImprove extends XPresent<IntfImproveV> {
    /**
     * The context is the screen's; answers reach the screen through the view it is attached to.
     */
    public PImprove(Context context) {
    }

    /**
     * Like every list method here, the page is used only as the tag returned with the answer;
     * paging itself must be in the map.
     */
    public void articleSomeoneList(int page, Map<String, String> map) {
        load(page, api().articleSomeoneList(token(), map));
    }

    public void circleLiveList(int page, Map<String, String> map) {
        load(page, api().circleLiveList(token(), map));
    }

    public void circleSalesUsers(int page, Map<String, String> map) {
        load(page, api().circleSalesUsers(token(), map));
    }

    /**
     * This is not a list, so it takes a tag rather than a page; SalesCenterActivity passes 1.
     */
    public void salesInfo(int tag, Map<String, String> map) {
        load(tag, api().salesInfo(token(), map));
    }

    public void dynamicSearch(int page, Map<String, String> map) {
        load(page, api().dynamicSearch(token(), map));
    }

    public void articleSearch(int page, Map<String, String> map) {
        load(page, api().articleSearch(token(), map));
    }

    public void shopGoods(int page, Map<String, String> map) {
        load(page, api().shopGoods(token(), map));
    }

    public void voteSearch(int page, Map<String, String> map) {
        load(page, api().voteSearch(token(), map));
    }

    public void meetingSearch(int page, Map<String, String> map) {
        load(page, api().meetingSearch(token(), map));
    }

    public void circleMembers(int page, Map<String, String> map) {
        load(page, api().circleMembers(token(), map));
    }

    public void innerCircles(int page, Map<String, String> map) {
        load(page, api().innerCircles(token(), map));
    }

    /**
     * Looked up on every call rather than cached; Api.getApiImprove gets it from XApi against
     * BASE_URL.
     */
    private static ImproveService api() {
        return Api.getApiImprove();
    }

    /**
     * Read at call time, so a login or logout between requests changes the token header sent with
     * the next one.
     */
    private static String token() {
        return AccountManager.getInstance().getUserToken();
    }

    /**
     * The transformer runs first and then the scheduler; the subscriber captures the tag, so pages
     * answered out of order still reach the screen with their own number.
     */
    private <T> void load(int tag, Flowable<T> call) {
        call.compose(XApi.<T>getApiTransformer())
                .compose(XApi.<T>getScheduler())
                .subscribe(new ApiSubscriber<T>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A null view means there is no screen to update, so the failure is
                        // dropped.
                        if (getV() != null) {
                            getV().showError(tag, error);
                        }
                    }

                    @Override
                    public void onNext(T model) {
                        // A null view drops the answer; otherwise it goes to the view unchanged,
                        // and the view must check its type.
                        if (getV() != null) {
                            getV().showData(tag, model);
                        }
                    }
                });
    }
}
