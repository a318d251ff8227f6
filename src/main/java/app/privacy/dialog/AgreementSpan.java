/*
 * Clickable span for the user-agreement link in PrivacyDialog's text. When the dialog has a
 * listener, a click opens WebViewActivity with a fixed page URL and title. The span draws in a
 * fixed colour with no underline.
 */
package app.privacy.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.velmero.common.ui.activity.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log.Logger;

public class AgreementSpan extends ClickableSpan {
    public final PrivacyDialog dialog;

    public AgreementSpan(PrivacyDialog dg) {
        dialog = dg;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        // The page opens only while the dialog's listener is set; the tracking call below runs
        // either way.
        if (dialog.listener != null) {
            Logger.getLogger("PermissionReqTask").info("PermissionReqTask#onAgreementClick");
            Context ctx = dialog.getContext();
            Intent intent = new Intent(ctx, WebViewActivity.class);
            intent.putExtra("url", "http://docs.example/assist/html/%E6%AC%A2%E8%81%8A%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.htm");
            intent.putExtra("title", "用户协议");
            ctx.startActivity(intent);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Because super is not called, ClickableSpan's default link colour and underline are
        // replaced by this fixed, fully opaque colour with no underline.
        ds.setColor(Color.parseColor("#ff4d98ee"));
        ds.setUnderlineText(false);
    }
}
