/*
 * Implements the ViewBinding interface with only a getRoot method and declares no view fields.
 */
package com.dorvinia.cylavik.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityConversationListBinding implements ViewBinding {
	@NonNull
	@Override
	public View getRoot() {
		return null;
	}
}
