// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.image.popup;

import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.sdk.overlay.GifSearchOverlay;

/**
 * The GIF search window: a search box, a close button and the results. The GIF search server is
 * not rebuilt, so a search finds nothing.
 */
public class GifSearchView extends LinearLayout {
    public final GifSearchOverlay overlay;
    public final EditText searchInput;
    public final TextView resultView;

    public GifSearchView(GifSearchOverlay overlay) {
        super(overlay.getActivity());
        this.overlay = overlay;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        resultView = new TextView(getContext());
        searchInput = new EditText(getContext());
        searchInput.setHint("GIF");
        searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                overlay.enableInput();
            } else {
                overlay.disableInput();
            }
        });
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            resultView.setText("0");
            return true;
        });
        Button close = new Button(getContext());
        close.setText("Close");
        close.setOnClickListener(v -> overlay.onDestroy());
        addView(searchInput);
        addView(close);
        addView(resultView);
    }

    public EditText getSearchInput() {
        return searchInput;
    }
}
