// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The store's one package's detail page. The page itself is not rebuilt: it shows its extras as text. */
public class DTStorePackageDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(String.valueOf(getIntent().getExtras()));
        setContentView(view);
    }
}
