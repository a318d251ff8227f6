/*
 * A clickable span in VerifyHeaderActivity's text that asks the activity to update its header. It
 * draws itself in a fixed colour without an underline.
 */
package app.user.edit;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velmero.user.userinfo.edit.activity.VerifyHeaderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class HeaderLinkSpan extends ClickableSpan {
    public final VerifyHeaderActivity.HeaderLinkListener owner;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // Goes through the listener's owner to reach the activity, then records the click.
        this.owner.owner.updateHeader();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // The value is an ARGB string with alpha ff, so the link text is fully opaque.
        textPaint.setColor(Color.parseColor("#ff4d98ee"));
        textPaint.setUnderlineText(false);
    }

    public HeaderLinkSpan(VerifyHeaderActivity.HeaderLinkListener headerLinkListener) {

        this.owner = headerLinkListener;
    }
}
