package com.huawei.hms.update.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class t extends Handler {
    final s a;

    t(s owner) {
        this.a = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // obj is cast before what is checked, so every message must carry a Bundle or null;
        // unmatched codes are ignored.
        Bundle bundle = (Bundle) message.obj;
        int i = message.what;
        if (i == 101) {
            s.access$106100(this.a, bundle);
        } else if (i == 102) {
            s.access$106200(this.a, bundle);
        } else if (i == 103) {
            s.access$106300(this.a, bundle);
        }
    }
}
