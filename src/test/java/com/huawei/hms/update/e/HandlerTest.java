/*
 * Checks that messages with what 101, 102 and 103, sent to an owner's handler, leave their exact
 * Bundle object in the matching field. It also checks that other what values, and objects that are
 * not Bundles, leave those fields alone.
 */
package com.huawei.hms.update.e;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandlerTest {

    @Test
    public void messages101To103ReachTheOwnerWithTheirBundle() {
        s owner = new s();
        Bundle first = new Bundle();
        Bundle second = new Bundle();
        Bundle third = new Bundle();
        owner.handler.obtainMessage(101, first).sendToTarget();
        owner.handler.obtainMessage(102, second).sendToTarget();
        owner.handler.obtainMessage(103, third).sendToTarget();
        owner.handler.obtainMessage(104, new Bundle()).sendToTarget();
        // Delivery waits until the main looper is idled, so these checks rely on the handler
        // running on that looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, owner.bundle101);
        assertSame(second, owner.bundle102);
        assertSame(third, owner.bundle103);

        owner.handler.obtainMessage(100, new Bundle()).sendToTarget();
        owner.handler.obtainMessage(105, "not a bundle").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, owner.bundle101);
        // A fresh owner still has a null field, so the value was not shared across instances.
        assertNull(new s().bundle101);
    }
}
