package com.velmero.blind.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmero.blind.R;

/**
 * One row of the commit-feel form: its label on the left, the chosen value on the right.
 */
public class BlindFeelInfoItem extends LinearLayout {

    private final TextView valueText;

    public BlindFeelInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView labelText = new TextView(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BlindFeelInfoItem);
        labelText.setText(array.getString(R.styleable.BlindFeelInfoItem_label));
        array.recycle();
        addView(labelText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueText = new TextView(context);
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getValue() {
        return valueText.getText().toString();
    }

    public void setValue(String value) {
        valueText.setText(value);
    }
}
