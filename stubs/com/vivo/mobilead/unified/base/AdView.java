package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK's ad view, a placeholder: a solid blue box with the word 广告
 * (android.R.id.text1) and a red close or skip button (android.R.id.closeButton). Being attached
 * shows it; its media listener hears start on show and completion on close.
 */
public class AdView extends FrameLayout {
	private MediaListener mediaListener;

	/** heightDp 0: as high as the parent. */
	public AdView(Context context, String button, int heightDp) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		TextView box = new TextView(context);
		box.setId(android.R.id.text1);
		box.setText("广告");
		box.setTextSize(28);
		box.setTextColor(Color.WHITE);
		box.setGravity(Gravity.CENTER);
		box.setBackgroundColor(0xFF1E88E5);
		box.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAdClick();
			}
		});
		addView(box, new LayoutParams((int) (320 * density),
				heightDp == 0 ? LayoutParams.MATCH_PARENT : (int) (heightDp * density)));
		Button close = new Button(context);
		close.setId(android.R.id.closeButton);
		close.setText(button);
		close.setTextColor(Color.WHITE);
		close.setBackgroundTintList(ColorStateList.valueOf(0xFFE53935));
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaListener != null) {
					mediaListener.onVideoCompletion();
				}
				onAdClose();
			}
		});
		addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	public void setMediaListener(MediaListener listener) {
		mediaListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mediaListener != null) {
			mediaListener.onVideoStart();
		}
		onAdShow();
	}

	protected void onAdShow() {}

	protected void onAdClick() {}

	protected void onAdClose() {}

	/** Takes the view down from where it is shown. */
	public void destroy() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
