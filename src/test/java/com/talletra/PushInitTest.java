package com.talletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.pushsdk_getui.GetuiPushProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

import app.push.PushInitTask;
import app.push.report.PushSdkManager;

/**
 * Push start-up: the phone's own vendor channel is registered first, and a failed one hands over
 * to the spare channels in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class PushInitTest {

    @Test
    public void huaweiPhoneWithoutHmsCoreFallsBackToGetui() throws Exception {
        PushSdkManager manager = PushSdkManager.getInstance();
        // the app's own start-up task registers first, on this device's vendor channel
        for (int i = 0; i < 200 && manager.pushBase == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowBuild.setBrand("HUAWEI");
        manager.failedBean = null;

        new PushInitTask().run();

        for (int i = 0; i < 200 && manager.failedBean == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31, manager.failedBean.pushType);
        assertTrue(manager.pushBase instanceof GetuiPushProxy);
        assertEquals(Arrays.asList(30), Arrays.asList(manager.spareChannels.toArray()));
    }
}
