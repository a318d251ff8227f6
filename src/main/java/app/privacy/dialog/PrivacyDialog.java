/*
 * Non-cancelable dialog that shows the privacy notice, with the privacy and user agreement titles
 * as clickable links, and reports the user's choice through listener. Each button dismisses the
 * dialog and then calls onAgree or onRefuse if a listener is set. Both link spans also read
 * listener to decide whether a click opens its page.
 */
package app.privacy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talletra.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 隐私协议弹窗
 */
@SuppressWarnings("all")
public class PrivacyDialog extends Dialog {

    /**
     * Set by the caller before show; while it is null, the buttons only dismiss and the link spans
     * open nothing.
     */
    public PrivacyDialogListener listener;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492967);
        // Neither the back key nor a touch outside can close it, so the user must pick one of the
        // two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        final Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawableResource(2131230809);
        }
        final TextView content = findViewById(R.id.dg_content);
        // Without LinkMovementMethod, the clickable spans in the text would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Highlight colour 0 is transparent, so a tapped link gets no highlight background.
        content.setHighlightColor(0);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("找对象，用欢聊！欢迎使用欢聊！\n" +
                "1、欢聊客户端是由样例科技开发、拥有、运用的社交类应用；保护用户隐私是欢聊的一项基本政策，欢聊不会泄露您的个人信息；\n" +
                "2、为更好的提供浏览推荐、交流沟通、注册认证等相关服务，我们会根据您使用服务的具体功能需要，收集必要的用户信息（可能涉及账户、交易、设备等相关信息）；\n" +
                "3、您可阅读完整版");
        SpannableString userAgreementSpan = new SpannableString("《用户协议》");
        userAgreementSpan.setSpan(new AgreementSpan(PrivacyDialog.this), 0, userAgreementSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString serviceProtocolSpan = new SpannableString("《隐私协议》");
        serviceProtocolSpan.setSpan(new ServiceProtocolSpan(PrivacyDialog.this), 0, serviceProtocolSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text order is: notice, privacy link, "and", user agreement link, closing sentence;
        // each span covers its whole bracketed title.
        builder.append(serviceProtocolSpan)
                .append("及")
                .append(userAgreementSpan)
                .append("了解我们申请使用相关权限的情况，以及对您个人隐私的保护措施。");
        content.setText(builder);
        final View agree = findViewById(R.id.dg_agree);
        agree.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onAgree();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        final View refuse = findViewById(R.id.dg_refuse);
        refuse.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onRefuse();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public interface PrivacyDialogListener {
        void onAgree();

        void onRefuse();
    }
}
