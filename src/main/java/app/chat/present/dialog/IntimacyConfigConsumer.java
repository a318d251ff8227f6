/*
 * Consumer that copies the intimacy explanation configs from an API result into the presenter's
 * lock map, keyed by each config's event. A null data object or a null config list leaves the map
 * untouched.
 */
package app.chat.present.dialog;

import com.velmero.im.chat.presenter.ChatPresenter;
import com.velmero.im.entity.IntimacyExplainConfig;
import com.velmero.im.entity.IntimacyExplainData;

import java.util.HashMap;
import java.util.Iterator;

import app.event.ApiResult;

import io.reactivex.functions.Consumer;

public final class IntimacyConfigConsumer implements Consumer {

    public final ChatPresenter presenter;

    public IntimacyConfigConsumer(final ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object result) {
        IntimacyExplainData intimacyExplainData = (IntimacyExplainData)((ApiResult)result).data;
        if (intimacyExplainData != null) {
            Iterable iterable = intimacyExplainData.getConfigs();
            if (iterable != null) {
                // The do/while with break is a plain loop over every config. Entries are added or
                // overwritten, never removed, so a later config with the same event replaces an
                // earlier one.
                Iterator iterator = iterable.iterator();
                do {
                    if (iterator.hasNext()) {
                        IntimacyExplainConfig config = (IntimacyExplainConfig)iterator.next();
                        // Status 0 is stored as true and any other status as false; for example,
                        // status 0 gives true and status 2 gives false.
                        presenter.getLockMap().put(config.getEvent(), config.getStatus() == 0);
                    } else {
                        break;
                    }
                } while (true);
            }
        }
    }
}
