/*
 * Routes messages posted to this Handler to its owning s: what codes 101, 102 and 103 each pass
 * message.obj, cast to a Bundle, to a separate static method of s.
 */
package com.huawei.hms.update.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class t extends Handler {
    final s owner;

    t(s owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // unmatched codes are ignored.
        int i = message.what;
        if (i == 101) {
            s.access$106100(this.owner, (Bundle) message.obj);
        } else if (i == 102) {
            s.access$106200(this.owner, (Bundle) message.obj);
        } else if (i == 103) {
            s.access$106300(this.owner, (Bundle) message.obj);
        }
    }
}
