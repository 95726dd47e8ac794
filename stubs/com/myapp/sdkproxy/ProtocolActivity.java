package com.myapp.sdkproxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host framework's protocol screen: agree (android.R.id.button1) remembers the
 * agreement and answers RESULT_OK, refuse (android.R.id.button2) answers RESULT_CANCELED.
 */
public class ProtocolActivity extends Activity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("请阅读并同意用户协议与隐私政策");
		layout.addView(text);
		layout.addView(button(android.R.id.button1, "同意", RESULT_OK));
		layout.addView(button(android.R.id.button2, "拒绝", RESULT_CANCELED));
		setContentView(layout);
	}

	private Button button(int id, String text, final int result) {
		Button button = new Button(this);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (result == RESULT_OK) {
					getSharedPreferences(SdkProxy.PREFS, Context.MODE_PRIVATE).edit()
							.putBoolean(SdkProxy.PRIVACY_AGREED, true).apply();
				}
				setResult(result);
				finish();
			}
		});
		return button;
	}
}
