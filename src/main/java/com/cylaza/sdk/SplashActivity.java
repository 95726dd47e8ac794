/*
 * Launch screen that shows a protocol screen, then optionally a splash ad, before starting the
 * real launcher activity. onCreate reads the ad IDs from the app config and calls checkProtocol.
 * Accepting the protocol leads to init, initAd, the asynchronous SDK init and then fetchSplashAD.
 * Every missing ID, failed init or failed ad ends in toNextActivity. The lifecycle methods and the
 * ad's skip and time-over callbacks share canJump, so the launcher starts only while this screen
 * is in the foreground.
 */
package com.cylaza.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cylaza.sdk.utils.ResourceUtil;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.app.BaseActivity;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	private static final String TAG = "SplashActivity";
	private static final int REQUIRE_PERMISSION_REQUEST_CODE = 10001;
	private static final int CHECK_PROTOCOL_REQUEST_CODE = 10002;
	private String app_id;
	private String splashId;
	private String splashTitle;
	private String splashDesc;
	private Handler _handler;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId("R.layout._activity_splash"));
		mContainerView = findViewById(ResourceUtil.getResourceId("R.id.splash_ad_container"));
		_handler = new Handler(getMainLooper());
		try {
			// If parsing fails, the ID fields stay null. initAd then treats a null app_id as empty
			// and skips ads entirely.
			JSONObject fee = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
			// A missing "vivo" key makes getJSONObject throw, which lands in the catch with all
			// IDs left null.
			if (fee.getJSONObject("vivo") != null) {
				fee = fee.getJSONObject("vivo");
				app_id = fee.optString("app_id", "");
				splashId = fee.optString("splash_posid", "");
				splashTitle = fee.optString("splash_title", SdkProxy.getAppName());
				splashDesc = fee.optString("splash_desc", "娱乐休闲首选游戏");
			}
		}catch (Exception exception) {
			exception.printStackTrace();
		}
		checkProtocol();
	}
	private void checkProtocol(){
		// The protocol flag is set before the protocol screen opens; its result returns through
		// onActivityResult with CHECK_PROTOCOL_REQUEST_CODE.
		SdkProxy.setAppInfo("protocol","true");
		SdkProxy.openProtocol(this,CHECK_PROTOCOL_REQUEST_CODE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The permission path continues to initAd whatever the result. The protocol path continues
		// only on RESULT_OK; any other result finishes without starting the game.
		if (requestCode == REQUIRE_PERMISSION_REQUEST_CODE) {
			//请求权限后回调
			initAd();
		}else if(requestCode==CHECK_PROTOCOL_REQUEST_CODE){
			if(resultCode==RESULT_OK){
				this.init();
			}else{
				finish();
			}
		}
	}

	private void init() {
		// The privacy-agreed call comes before any ad SDK setup, and the launching intent is
		// checked for a game-center start.
		VivoUnionSDK.onPrivacyAgreed(this);
		App.checkStartFromGameCenter(getIntent());
		initAd();
	}
	private void initAd() {
		// With no media ID there is nothing to initialise, so the launcher starts at once.
		if (TextUtils.isEmpty(app_id)){
			toNextActivity();
			return;
		}

		VAdConfig vAdConfig = new VAdConfig.Builder()
				.setMediaId(app_id)
				.setDebug(false)
				.setCustomController(new VCustomController() {
					@Override
					public boolean isCanUseLocation() {
						return super.isCanUseLocation();
					}

				})
				.build();

		// Init is asynchronous: success goes on to fetch the splash ad, failure skips straight to
		// the launcher.
		VivoAdManager.getInstance().init(getApplication(), vAdConfig,
				new VInitCallback() {
					@Override
					public void suceess(){
						Log.e(TAG, "init success");
						fetchSplashAD();
					}

					@Override
					public void failed(@NonNull VivoAdError error) {
						Log.e(TAG, "init failed " + error.toString());
						toNextActivity();
					}
				}
		);

	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		App.checkStartFromGameCenter(intent);
	}

	private ViewGroup mContainerView;
	// 开屏广告加载后对象
	private UnifiedVivoSplashAd splashAd;

	private View adView;

	private void fetchSplashAD() {
		// With an empty slot ID, no ad is requested and the launcher starts.
		if (TextUtils.isEmpty(splashId)) {
			toNextActivity();
			return;
		}
		// Posting to the main-looper handler builds and loads the ad on the main thread, whatever
		// thread delivered the init callback.
		_handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					boolean landscape = SdkProxy.isLandscape(SplashActivity.this);
					AdParams adParams = new AdParams.Builder(splashId)
							.setFetchTimeout(3000)//请求开屏广告的超时时间设置
							.setSplashOrientation(landscape ? 2 : 1)//开屏广告方向设置：2 横屏，1 竖屏
							.build();
					splashAd = new UnifiedVivoSplashAd(SplashActivity.this, new UnifiedVivoSplashAdListener() {
						@Override
						public void onAdShow() {
							Log.e(TAG, "onAdShow");
						}

						@Override
						public void onAdFailed(@NonNull VivoAdError vivoAdError) {
							Log.e(TAG, "onAdFailed:" + vivoAdError.toString());
							toNextActivity();
						}

						@Override
						public void onAdReady(@NonNull View view) {
							Log.e(TAG, "onAdReady");
							adView = view;
							// Any previous content is cleared, so the container holds only this ad
							// view.
							if (adView != null) {
								mContainerView.setVisibility(View.VISIBLE);
								mContainerView.removeAllViews();
								mContainerView.addView(adView);
							}
						}

						@Override
						public void onAdClick() {
							Log.e(TAG, "onAdClick");
						}

						@Override
						public void onAdSkip() {
							Log.e(TAG, "onAdSkip");
							// Skip and time-over both go through next, which waits for onResume if
							// the screen is paused.
							next();
						}

						@Override
						public void onAdTimeOver() {
							Log.e(TAG, "onAdTimeOver");
							next();
						}
					},adParams);
					splashAd.loadAd();
				}catch (Exception e ){
					Log.e(TAG, "error",e);
					e.printStackTrace();
					toNextActivity();
				}
			}
		});
	}
	/**
	 * Example: the ad ends while the screen is paused, so canJump is false and next only sets it
	 * to true. The next onResume sees true and calls next again, which now starts the launcher. If
	 * the screen is in the foreground, canJump is already true and the launcher starts
	 * immediately.
	 */
	private void next() {
		if (canJump) {
			toNextActivity();
		} else {
			canJump = true;
		}
	}
	private void toNextActivity() {
		// The ad view is removed first, so the back key is no longer swallowed.
		if(adView!=null){
			adView.setVisibility(View.GONE);
			mContainerView.removeView(adView);
			mContainerView.setVisibility(View.GONE);
			adView = null;
		}
		try {
			// The launcher class is resolved by name from SdkProxy. If the lookup fails the error
			// is printed, but finish still runs.
			Intent intent = new Intent(SplashActivity.this, Class.forName(SdkProxy.getLauncher(this)));
			startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
		finish();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// splashAd is null unless fetchSplashAD got as far as creating the ad.
		if(splashAd != null) {
			splashAd.destroy();
		}
	}

	/**
	 * False from onPause until the next onResume; see next for how it gates the jump.
	 */
	public boolean canJump = false;

	@Override protected void onPause() {
		super.onPause();
		canJump = false;
	}

	@Override protected void onResume() {
		super.onResume();
		if (canJump) {
			next();
		}
		canJump = true;
	}

	@Override public void onBackPressed() {
		// Back is ignored while an ad view is showing.
		if(adView == null) {
			super.onBackPressed();
		}
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			// Returning true consumes the key, so the default handling never runs.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
