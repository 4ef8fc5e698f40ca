// Stand-in for the HMS SDK's update class s (SDK not served here): it owns handler t and keeps
// what t hands it, so the app's copy of t can run.
package com.huawei.hms.update.e;

import android.os.Bundle;
import android.os.Handler;

/**
 * Owns its handler t, made on the thread that makes this object, and keeps the Bundle of the
 * last message 101, 102 and 103 that t hands over.
 */
public class s {
    final Handler handler = new t(this);
    Bundle bundle101;
    Bundle bundle102;
    Bundle bundle103;

    static void access$106100(s owner, Bundle bundle) {
        owner.bundle101 = bundle;
    }

    static void access$106200(s owner, Bundle bundle) {
        owner.bundle102 = bundle;
    }

    static void access$106300(s owner, Bundle bundle) {
        owner.bundle103 = bundle;
    }
}
