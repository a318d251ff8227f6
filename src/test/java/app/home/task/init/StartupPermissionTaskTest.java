package app.home.task.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.alpha.OnProjectExecuteListener;
import com.alibaba.android.alpha.Project;
import com.talletra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.privacy.dialog.PrivacyDialog;
import app.util.AppContext;

/** The privacy gate: the dialog (inflated by its numeric layout id) holds the startup until consent, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupPermissionTaskTest {
    private final List<String> finished = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void runGate() {
        Project project = new Project.Builder().withTaskCreator(name -> new StartupPermissionTask(activity))
                .add("PermissionReqTask").create();
        project.addOnProjectExecuteListener(new OnProjectExecuteListener() {
            @Override public void onProjectStart() { }
            @Override public void onTaskFinish(String taskName) { finished.add(taskName); }
            @Override public void onProjectFinish() { }
        });
        project.start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentIsAskedOnceAndReleasesTheStartup() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new StartupPermissionTask(activity).permissions);
        runGate();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.dg_content)).getText().toString();
        assertTrue(text, text.contains("《隐私协议》及《用户协议》"));
        assertTrue(finished.isEmpty());

        dialog.findViewById(R.id.dg_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("PermissionReqTask"), finished);
        assertTrue(activity.getSharedPreferences("provacy_agreement", Context.MODE_PRIVATE).getBoolean("accept", false));

        ShadowDialog.reset();
        runGate();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, finished.size());
    }
}
