/*
 * Full-screen activity that shows one native express interstitial ad and then finishes itself.
 * onCreate reads the position id and the cached flag from the intent extras. requestAd either
 * takes a preloaded view from Ads or loads a new one with UnifiedVivoNativeExpressAd, forwarding
 * load, show, click, close and failure to the interstitial listener from Ads. renderAd puts the
 * view into the container. Failure, close, a missing view and a return after a click all go
 * through closeAd, which finishes the activity after 500 ms and clears the static _this set in
 * onCreate.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cylaza.sdk.utils.ResourceUtil;
import com.myapp.sdkproxy.OnAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class NativeInterstitialActivity extends Activity {

	private static final String TAG = "NativeActivity";	
	/**
	 * The launching intent must carry an extras bundle, since onCreate calls getExtras() directly;
	 * an absent BUNDLE_KEY_CACHED reads as false, which means a fresh load.
	 */
	public static final String BUNDLE_KEY_POS_ID = "pos_id";
	public static final String BUNDLE_KEY_CACHED = "cached";

	private OnAdListener _listener;

	public static NativeInterstitialActivity _this;
	private String curNativeAdId;
	
	private boolean cached;
	/**
	 * Set by onAdClick; onResume uses it to close the ad once the user comes back from the click
	 * target.
	 */
	private boolean isAdClicked = false;

	private UnifiedVivoNativeExpressAd mUnifiedNativeExpressAd;
	private VivoNativeExpressView mAd;
	private LinearLayout nativeAdContainer;
	private LinearLayout loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId("R.layout._activity_native_interstitial"));
		_this = this;
		_listener = Ads.GET().getInterstitialAdListener();
		
		curNativeAdId = getIntent().getExtras().getString(BUNDLE_KEY_POS_ID);
		cached = getIntent().getExtras().getBoolean(BUNDLE_KEY_CACHED);

		nativeAdContainer = findViewById(ResourceUtil.getResourceId("R.id.native_interstitial_ad_container"));
		loading = findViewById(ResourceUtil.getResourceId("R.id.ll_loading"));
		
		requestAd();
	}

	/**
	 * With cached true, no load callback is sent to the listener here; the preloaded view from Ads
	 * is rendered directly, and a null view makes renderAd close. Otherwise a request for
	 * curNativeAdId with video policy 1 and express width 350 is loaded asynchronously.
	 */
	public void requestAd() {

		if(cached){
			mAd = Ads.GET().getNativeInterstitialAd();	
			onAdLoaded();
			
		}else{
			AdParams.Builder builder = new AdParams.Builder(curNativeAdId);
	    	builder.setVideoPolicy(1);
	    	builder.setNativeExpressWidth(350);

	    	mUnifiedNativeExpressAd = new UnifiedVivoNativeExpressAd(this, builder.build(), new UnifiedVivoNativeExpressAdListener(){
	    		@Override
	    		public void onAdReady(VivoNativeExpressView mNativeExpressView) {
	    			Log.e(TAG, "interstitial onAdReady");
	    			// The listener hears about the load before rendering, so it sees the load
	    			// before the open.
	    			if(_listener != null){
	    				_listener.onAdLoaded();
	    			}
	    			mAd = mNativeExpressView;
	    			onAdLoaded();
	    		}

	    		@Override
	    		public void onAdFailed(VivoAdError adError) {
	    			Log.e(TAG, "interstitial onAdFailed:errMsg=" + (adError != null ? adError.toString() : ""));
	    			if(_listener != null){
	    				_listener.onAdFailed(adError != null ? adError.toString() : "");
	    			}
	    			closeAd();
	    		}

	    		@Override
	    		public void onAdClick(VivoNativeExpressView mNativeExpressView) {
	    			Log.e(TAG, "interstitial onAdClick");
	    			NativeInterstitialActivity.this.onAdClick();
	    			if(_listener != null){
	    				_listener.onAdOpening();
	    			}
	    		}

	    		@Override
	    		public void onAdShow(VivoNativeExpressView mNativeExpressView) {
	    			Log.e(TAG, "interstitial onAdShow");
	    			if(_listener != null){
	    				_listener.onAdOpened();
	    			}
	    		}

	    		@Override
	    		public void onAdClose(VivoNativeExpressView mNativeExpressView) {
	    			Log.e(TAG, "interstitial onAdClose");
	    			if(_listener != null){
	    				_listener.onAdClosed();
	    			}
	    			closeAd();
	    		}
	    	});	
	    	
			mUnifiedNativeExpressAd.loadAd();
		}
		
	}

	private void onAdLoaded() {
		// The loading view is hidden whether the ad came from the cache or from a fresh load.
		loading.setVisibility(View.GONE);
		renderAd();
	}

	public void onAdClick() {
		isAdClicked = true;
	}

	public void onAdClose() {
		closeAd();
	}

	/**
	 * A null mAd, as from an empty cache, closes at once. Otherwise the container is cleared
	 * first, so only one ad view is shown, and the video callbacks only log.
	 */
	private void renderAd() {
		if (mAd != null) {
			mAd.setMediaListener(new MediaListener() {
				@Override
				public void onVideoStart() {
					Log.e(TAG, "视频开始播放");
				}

				@Override
				public void onVideoPause() {
					Log.e(TAG, "视频暂停播放");
				}

				@Override
				public void onVideoPlay() {
					Log.i(TAG, "视频播放");
				}

				@Override
				public void onVideoError(VivoAdError error) {
					Log.e(TAG, "视频播放错误, " + (error != null?error.toString():""));
				}

				@Override
				public void onVideoCompletion() {
					Log.e(TAG, "视频播放完成");
				}

				@Override
				public void onVideoCached() {
					Log.e(TAG, "onVideoCached");
				}
			});

			nativeAdContainer.removeAllViews();

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			
			nativeAdContainer.addView(mAd, params);

		} else {
			closeAd();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Left empty so the back key cannot dismiss the ad; the ad closes only through its own
	 * callbacks or closeAd.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A resume after a click means the user came back from the ad's target, so the activity
		// closes.
		if (mAd != null && isAdClicked) {
			closeAd();
		}
	}

	/**
	 * Handler() binds to the calling thread's looper. Each call posts its own finish, for example
	 * onAdClose followed by a resume after a click.
	 */
	private void closeAd() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				nativeAdContainer.removeAllViews();
				_this = null;
				NativeInterstitialActivity.this.finish();
			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
