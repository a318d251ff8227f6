/*
 * Handles the API result of a blind-feel commit: it always hides the loading dialog, then shows a
 * centered "submit failed" toast for any non-zero code, or tells the presenter's view that the
 * commit has finished when the code is 0.
 */
package blind.commitfeel;

import android.view.Gravity;
import android.widget.Toast;

import app.event.ApiResult;
import app.text.AppUtils2;
import app.util.AppContext;
import com.velmero.blind.commitfeel.CommitBlindFeelPresenter;
import lib.ui.widget.dialog.loading.LoadingDialog;
import io.reactivex.functions.Consumer;

public final class CommitResultConsumer<T> implements Consumer {
    public void accept(Object result) {
        ApiResult apiresult = (ApiResult) result;
        // Hiding the dialog before the branch dismisses it on both success and failure.
        LoadingDialog.hideLoading();
        if (apiresult.code != 0) {
            AppUtils2.showToastText(AppContext.context, "提交失败", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
        } else {
            this.presenter.getView().commitFinish();
        }
    }

    public CommitResultConsumer(CommitBlindFeelPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    public final CommitBlindFeelPresenter presenter;
}
