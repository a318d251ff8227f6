// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.valnezo.sdk.widget.DTImageView;

/** Shows one GIF large (extras session_id, gif_id, gif_url, gif_width, gif_height). */
public class ImageDetail extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DTImageView view = new DTImageView(this);
        setContentView(view);
        view.load(getIntent().getStringExtra("session_id"), getIntent().getStringExtra("gif_url"),
                getIntent().getStringExtra("gif_id"), getIntent().getIntExtra("gif_width", 240),
                getIntent().getIntExtra("gif_height", 240), null);
    }
}
