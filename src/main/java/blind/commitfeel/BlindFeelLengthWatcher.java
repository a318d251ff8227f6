/*
 * TextWatcher that, on every text change, rewrites the activity's feel-length label as the current
 * character count over 500. Only onTextChanged does anything, and it looks the label up again on
 * every call.
 */
package blind.commitfeel;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.text.AppUtils2;
import com.velmero.blind.R;
import com.velmero.blind.commitfeel.CommitBlindFeelActivity;

public final class BlindFeelLengthWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        TextView tvFeelLength = (TextView) activity.findViewById(R.id.tv_feel_length);
        // A null sequence counts as 0, so 12 characters show "12/500" and null shows "0/500"; the
        // 500 is only displayed here, not enforced.
        tvFeelLength.setText(AppUtils2.newBuilderForView(tvFeelLength, "tv_feel_length")
                .append(charSequence != null ? charSequence.length() : 0).append("/500").toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public BlindFeelLengthWatcher(CommitBlindFeelActivity activity) {
        super();
        this.activity = activity;
    }

    public final CommitBlindFeelActivity activity;
}
