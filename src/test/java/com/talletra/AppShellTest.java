package com.talletra;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velmero.login.auth.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts the router before its startup project, so routes resolve. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    @Test
    public void applicationStartFindsTheRoutes() {
        assertEquals(AppShell.class, RuntimeEnvironment.getApplication().getClass());
        Postcard postcard = ARouter.getInstance().build("/login/auth");
        LogisticsCenter.completion(postcard);
        assertEquals(AuthActivity.class, postcard.getDestination());
    }
}
