// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.baseframe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Base activity of the store pages: onCreate builds the root view, then the data and widgets. */
public class KJActivity extends Activity {
    public Activity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        initData();
        initWidget();
    }

    public void setRootView() {
    }

    public void initData() {
    }

    public void initWidget() {
    }

    public void openActivity(Activity from, Class<?> target) {
        from.startActivity(new Intent(from, target));
    }

    public void openActivity(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
