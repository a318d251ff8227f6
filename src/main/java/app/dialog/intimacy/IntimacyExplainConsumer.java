/*
 * Handles the intimacy config response for the dialog: it shows the current intimacy amount with a
 * degree-Celsius sign and appends one lock label per configured level to the container, in list
 * order. Status 1 marks a level unlocked and any other status is treated as locked.
 */
package app.dialog.intimacy;

import android.widget.TextView;

import com.velmero.im.dialog.presenter.IntimacyPresenter;
import com.velmero.im.entity.IntimacyExplainConfig;
import com.velmero.im.entity.IntimacyExplainData;
import com.velmero.im.widget.IntimacyLockTextView;

import app.event.ApiResult;
import app.text.AppUtils2;

import java.util.Iterator;
import io.reactivex.functions.Consumer;

public final class IntimacyExplainConsumer<T> implements Consumer {

    public final IntimacyPresenter presenter;

    @Override
    public void accept(Object t) {
        ApiResult it = (ApiResult) t;
        IntimacyExplainData result = (IntimacyExplainData) it.data;
        // A null payload leaves the dialog untouched.
        if (result != null) {
            IntimacyDialogView view = this.presenter.getView();
            TextView valueView = view.binding.tvIntimacyValue;
            // Example: an amount of 35 is shown as 35℃.
            valueView.setText(AppUtils2.newBuilderForView(valueView, "viewBinding.tvIntimacyValue").append(result.getAmount()).append('℃')
                    .toString());
            Iterator iterator = result.getConfigs().iterator();
            // The first locked level after an unlocked one shows the intimacy still needed.
            boolean isUnLocked = false;
            while (iterator.hasNext()) {
                IntimacyExplainConfig config = (IntimacyExplainConfig) iterator.next();
                // A new label is created per level, so each accepted response appends a fresh set
                // of labels.
                IntimacyLockTextView lockTextView = new IntimacyLockTextView(view.fragment.getContext());
                lockTextView.setLockStatus(config.getStatus());
                int status = config.getStatus();
                String text;
                if (status == 1) {
                    text = config.getName() + "(已解锁)";
                    lockTextView.setText(text);
                    isUnLocked = true;
                } else if (isUnLocked) {
                    // Reset so only the level directly after an unlocked one gets the diff text;
                    // statuses 1, 0, 0 give unlocked, then diff, then plain locked.
                    isUnLocked = false;
                    text = config.getDiffValue() + "亲密度解锁" + config.getName();
                    lockTextView.setText(text);
                } else {
                    text = config.getName() + "(未解锁)";
                    lockTextView.setText(text);
                }

                view.binding.configContainer.addView(lockTextView);
            }
        }

    }

    public IntimacyExplainConsumer(IntimacyPresenter presenter) {
        this.presenter = presenter;
    }
}
