// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.activity;

import android.view.View;

/** Retry button of the service terms page: hides the failed layout and loads the page again. */
public class DeclarationRetryClickListener implements View.OnClickListener {
    public final DTStoreServiceDeclarationActivity activity;

    public DeclarationRetryClickListener(DTStoreServiceDeclarationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DTStoreServiceDeclarationActivity.getFailedLayout(activity).setVisibility(View.GONE);
        DTStoreServiceDeclarationActivity.reloadDeclarationPage(activity);
    }
}
