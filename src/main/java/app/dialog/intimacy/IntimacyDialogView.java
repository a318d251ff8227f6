/*
 * View side of the intimacy dialog: it holds the dialog fragment, its binding and the target user
 * id, and creates the presenter. Construction at once starts fetching that user's intimacy
 * configuration, so the request is under way as soon as the object exists. The presenter has to be
 * created before the request, since the subscription is registered in the presenter's disposables.
 */
package app.dialog.intimacy;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.velmero.common.base.BaseActivity;
import com.velmero.common.http.HttpClient;
import com.velmero.im.databinding.DialogIntimacyBinding;
import com.velmero.im.dialog.presenter.IntimacyPresenter;
import com.velmero.im.entity.IntimacyExplainData;

import app.mvp.ActivityHost;
import app.server.ServerHosts;
import app.text.AppUtils2;
import okhttp3.Request;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

public final class IntimacyDialogView implements ActivityHost {

    public final IntimacyPresenter presenter;

    public final String userId;

    public final DialogFragment fragment;

    public final DialogIntimacyBinding binding;

    @Override
    public final BaseActivity activity() {
        // Returns null when the fragment has no activity or its activity is not a BaseActivity, so
        // callers must check for null.
        FragmentActivity activity = this.fragment.getActivity();
        return (BaseActivity) ((activity instanceof BaseActivity) ? activity : null);
    }

    public IntimacyDialogView(DialogFragment fragment, DialogIntimacyBinding binding, String userId) {
        this.fragment = fragment;
        this.binding = binding;
        this.userId = userId;
        this.presenter = new IntimacyPresenter(this);
        // The subscription is stored in the presenter's disposables, and the result goes to
        // IntimacyExplainConsumer.
        CompositeDisposable disposables = this.presenter.getDisposables();
        HttpClient httpClient = HttpClient.INSTANCE;
        Request.Builder requestBuilder = new Request.Builder();
        StringBuilder urlBuilder = new StringBuilder();
        ServerHosts serverConfig = ServerHosts.instance;
        // The request is built from the play host, the config path ending in userId= and this
        // user's id; results switch to the main thread because the consumer edits views.
        disposables.add(HttpClient.request(AppUtils2.buildUrlRequest(urlBuilder, ServerHosts.playHost, "/intimacy/config?userId=", this.userId, requestBuilder),
                IntimacyExplainData.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IntimacyExplainConsumer<>(this.presenter), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }
}
