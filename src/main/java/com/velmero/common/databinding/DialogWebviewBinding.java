package com.velmero.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.velmero.common.R;

/**
 * View binding of dialog_webview: the page view and the back icon that closes the dialog.
 */
public final class DialogWebviewBinding implements ViewBinding {
	@NonNull
	private final View rootView;
	@NonNull
	public final LWebView webView;
	@NonNull
	public final View iconBack;

	private DialogWebviewBinding(@NonNull View rootView, @NonNull LWebView webView, @NonNull View iconBack) {
		this.rootView = rootView;
		this.webView = webView;
		this.iconBack = iconBack;
	}

	@NonNull
	@Override
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_webview, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogWebviewBinding bind(@NonNull View rootView) {
		return new DialogWebviewBinding(rootView,
				(LWebView) Bindings.require(rootView, R.id.web_view),
				Bindings.require(rootView, R.id.icon_back));
	}
}
