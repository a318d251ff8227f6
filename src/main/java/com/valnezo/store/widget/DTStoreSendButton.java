/*
 * A Button that passes each click to a list of listeners instead of a single one. Every
 * constructor creates the list and installs one internal listener through super. That listener
 * calls each registered listener in insertion order with the button, then reports the click to
 * Sensors analytics. setOnClickListener always throws, so addOnClickListener and
 * removeOnClickListener are the only way to register.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DTStoreSendButton extends Button {
    /**
     * The list allows duplicates: a listener added twice is called twice, and remove takes out
     * only its first occurrence.
     */
    public List<OnClickListener> clickListeners;

    public DTStoreSendButton(Context context) {
        super(context);
        this.clickListeners = new ArrayList();
        initListeners(context);
    }

    public DTStoreSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clickListeners = new ArrayList();
        initListeners(context);
    }

    public DTStoreSendButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.clickListeners = new ArrayList();
        initListeners(context);
    }

    private void initListeners(Context context) {
        super.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A copy of the list is iterated, so a listener may add or remove listeners
                // during a click.
                for (OnClickListener listener : new ArrayList<OnClickListener>(DTStoreSendButton.this.clickListeners)) {
                    listener.onClick(DTStoreSendButton.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }


        });
    }

    public void addOnClickListener(OnClickListener listener) {
        this.clickListeners.add(listener);
    }

    public void removeOnClickListener(OnClickListener listener) {
        this.clickListeners.remove(listener);
    }

    @Override
    @Deprecated
    public void setOnClickListener(OnClickListener listener) {
        throw new RuntimeException("This method is disabled for BQMMSendButton. Please use addOnClickListener instead.");
    }

    /**
     * Returns the live list, so changes the caller makes affect which listeners run.
     */
    public static List getClickListeners(DTStoreSendButton button) {
        return button.clickListeners;

    }
}
