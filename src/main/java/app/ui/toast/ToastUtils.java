package app.ui.toast;

import android.widget.Toast;

import app.util.AppContext;

import kotlin.jvm.JvmStatic;

public final class ToastUtils {
    @JvmStatic
    public static final void showToast(String str) {
        // The application context means no activity is needed.
        Toast.makeText(AppContext.context, str, Toast.LENGTH_SHORT).show();
    }
}
