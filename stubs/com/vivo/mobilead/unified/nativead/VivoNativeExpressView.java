package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdView;

/** Stand-in for the vivo ad SDK's native express view: the placeholder that the app adds to its container. */
public class VivoNativeExpressView extends AdView {
	public VivoNativeExpressView(Context context) {
		super(context, "关闭", 240);
	}
}
