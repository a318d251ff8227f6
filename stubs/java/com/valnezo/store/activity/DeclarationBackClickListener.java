// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.activity;

import android.view.View;

/** Back button of the service terms page: closes it. */
public class DeclarationBackClickListener implements View.OnClickListener {
    public final DTStoreServiceDeclarationActivity activity;

    public DeclarationBackClickListener(DTStoreServiceDeclarationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
