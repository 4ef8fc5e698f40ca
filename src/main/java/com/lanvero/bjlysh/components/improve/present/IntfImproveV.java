package com.lanvero.bjlysh.components.improve.present;

import cn.droidlover.xdroidmvp.mvp.IView;
import cn.droidlover.xdroidmvp.net.NetError;

/**
 * A screen fed by PImprove: each answer comes back with the tag or page it was asked for.
 */
public interface IntfImproveV extends IView<PImprove> {
    void showData(int tag, Object data);

    void showError(int tag, NetError error);
}
