/*
 * Starts the app under Robolectric and checks three things: that the Application is App's
 * instance, and that the first launcher activity of the package is SalesCenterActivity. It also
 * checks that this activity builds with its toolbar title and head image view.
 */
package com.lanvero.bjlysh;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.lanvero.bjlysh.app.App;
import com.lanvero.bjlysh.components.improve.my.activity.SalesCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnTheSalesCentre() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        // Setting the package keeps other apps' launchers out of the list; get(0) needs at least
        // one match.
        List<ResolveInfo> launchers = App.getContext().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(SalesCenterActivity.class.getName(), launchers.get(0).activityInfo.name);

        // setup() drives create, start and resume, so the views looked up below already exist.
        SalesCenterActivity activity = Robolectric.buildActivity(SalesCenterActivity.class).setup().get();
        assertEquals("分销中心", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertNotNull(activity.findViewById(R.id.iv_my_head));
    }
}
