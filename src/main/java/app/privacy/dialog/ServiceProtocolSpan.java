/*
 * Clickable span for the privacy-agreement link in PrivacyDialog's text. It works like
 * AgreementSpan but opens a different page URL and title in WebViewActivity.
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

public class ServiceProtocolSpan extends ClickableSpan {

    public final PrivacyDialog dialog;

    public ServiceProtocolSpan(PrivacyDialog dg) {
        dialog = dg;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        // As in AgreementSpan, nothing opens while the dialog has no listener, but the click is
        // still passed to the tracking helper.
        if (dialog.listener != null) {
            Logger.getLogger("PermissionReqTask").info("PermissionReqTask#onServiceProtocolClick");
            Context ctx = dialog.getContext();
            Intent intent = new Intent(ctx, WebViewActivity.class);
            intent.putExtra("url", "http://docs.example/assist/html/%E6%AC%A2%E8%81%8A%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.htm");
            intent.putExtra("title", "隐私协议");
            ctx.startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Skipping super replaces ClickableSpan's default link colour and underline with this
        // fixed, fully opaque colour and no underline.
        ds.setColor(Color.parseColor("#ff4d98ee"));
        ds.setUnderlineText(false);
    }

}
