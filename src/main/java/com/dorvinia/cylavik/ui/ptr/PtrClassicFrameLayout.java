/*
 * Pull-to-refresh layout whose constructors each build a classic default header, install it as the
 * header view and register it as a UI handler; the other methods expose that header and pass
 * last-update-time settings to it.
 */
package com.dorvinia.cylavik.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrClassicFrameLayout extends PtrFrameLayout {

	public PtrClassicDefaultHeader header;

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        header = new PtrClassicDefaultHeader(getContext());
		setHeaderView(header);
		// Registering the header as a UI handler lets it follow pull and refresh state changes as
		// well as being shown.
		addPtrUIHandler(header);
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
        header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
	}

    public PtrClassicDefaultHeader getHeader() {
        return header;
    }

    public void setLastUpdateTimeKey(String key) {
		if (header != null) {
			header.setLastUpdateTimeKey(key);
		}
	}
	
	public void setLastUpdateTimeRelateObject(Object object) {
		if (header != null) {
			header.setLastUpdateTimeRelateObject(object);
		}
	}
}
