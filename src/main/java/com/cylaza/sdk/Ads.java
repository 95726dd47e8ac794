/*
 * Manages banner, interstitial and reward-video ads through the vivo unified ad SDK for one
 * activity, reading ids and flags from the "vivo" block of the app config. onCreate must run
 * first: it builds a main-looper Handler and queues one init message per ad type, and every later
 * load, show, hide or destroy request either posts to that handler or schedules a numbered message
 * on it. Each load method builds an SDK ad object whose listener updates shared loaded flags,
 * forwards events to the OnAdListener stored by the listener-taking overload, and schedules the
 * next load after a close or failure. isPause defers queued reloads, and isAdShow stops a second
 * interstitial from opening while one is up.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cylaza.sdk.utils.ResourceUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;

public class Ads {

	private Activity _activity;
	/**
	 * Main-looper handler created in onCreate; every post and scheduled message goes through it,
	 * so it must exist before any load, show or destroy call.
	 */
	private Handler _handler;
	private static Ads _this;
	
	/**
	 * Set by onPause and cleared by onResume; while true the handler re-queues load messages
	 * instead of running them.
	 */
	private boolean isPause = false;
	/**
	 * The INIT codes run even while paused, so the first load of each type always happens after
	 * onCreate; the LOAD codes are reloads and wait for resume. Each INIT/LOAD pair does the same
	 * work in the handler.
	 */
	private final int MSG_INIT_BANNER_AD = 1001;
	private final int MSG_INIT_INTERSTITIAL_AD = 1002;
	private final int MSG_INIT_REWARDVIDEO_AD = 1004;
	private final int MSG_LOAD_BANNER_AD = 2001;
	private final int MSG_LOAD_INTERSTITIAL_AD = 2002;
	private final int MSG_LOAD_REWARDVIDEO_AD = 2004;
	/**
	 * True while an ad is taken to be on screen; showInterstitialAd refuses to open another while
	 * it holds.
	 */
	private boolean isAdShow = false;
	
	// vivo
	private static final String TAG = "Ads";
	/**
	 * Request code for NativeInterstitialActivity; onActivityResult matches it to clean up after a
	 * native interstitial.
	 */
	public static final int REQ_CODE_INTERSTITIAL = 3001;
	private String mInterstitialAd_PosId;
	private String mRewardVideoAd_PosId;
	private String mBannerAd_PosId;
	private boolean mIsNativeInterstitialAd;
	/**
	 * True unless the config says exactly "false"; when false, a native interstitial is reported
	 * loaded without requesting anything here.
	 */
	private boolean mIsCacheInterstitialAd;
	private boolean mIsVideoInterstitialAd;
	private boolean mIsInterstitialAdLoaded;
	private boolean mIsRewardVideoAdLoaded;
	private boolean mIsBannerAdLoaded;
	/**
	 * Records whether the caller wants the banner visible, so a banner that becomes ready later is
	 * shown or hidden to match.
	 */
	private boolean mNeedShowBannerAd = false;
	private long lastLoadRewardVideoAd; // 上一次加载视频广告的时间
	private OnAdListener mInterstitialAdListener;
	private OnAdListener mRewardVideoAdListener;
	private OnAdListener mBannerAdListener;
	private AdPosition mBannerPosition;
	private UnifiedVivoInterstitialAd mUnifiedInterstitialAd;
	private UnifiedVivoRewardVideoAd mUnifiedRewardVideoAd;
	private UnifiedVivoNativeExpressAd mUnifiedNativeExpressAd;
	private UnifiedVivoBannerAd mUnifiedBannerAd;
	private RelativeLayout mBannerContainer;

	/**
	 * Native express view delivered by the native interstitial's onAdReady and read by
	 * getNativeInterstitialAd; nulled again after the ad closes.
	 */
	private VivoNativeExpressView mAd;
	
	/**
	 * Rotation index into the comma-separated interstitial ids, started from SdkProxy.random(0,
	 * 100) and reduced modulo the id count before each use.
	 */
	private int mAdCounter = SdkProxy.random(0, 100);
	/**
	 * Number of interstitial ids at the last load; it divides the 30000 ms failure retry, so three
	 * ids retry after 10000 ms.
	 */
	private int curInterstitialAdLen;
	private String curInterstitialAdId;
	
	public Ads()
	{
		lastLoadRewardVideoAd = 0;
	}

	/**
	 * Lazily creates the single shared instance; all ad state lives on it.
	 */
	public static Ads GET()
	{
		if (null == _this)
			_this = new Ads();

		return _this;
	}

	/**
	 * Stores the activity, builds the handler, reads the config, then schedules the first load of
	 * each ad type one second later.
	 */
	public void onCreate(final Activity activity)
	{
		_activity = activity;

		// 暂停时推迟加载消息（初始化消息除外）
		_handler = new Handler(activity.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				// While paused, any non-init message is sent again 30000 ms later and dropped for
				// now, so a reload keeps stepping forward in 30 s jumps until onResume clears the
				// flag. This resend calls the handler directly and skips the duplicate check in
				// sendEmptyMessageDelayed.
				if (isPause 
						&& msg.what != MSG_INIT_BANNER_AD 
						&& msg.what != MSG_INIT_INTERSTITIAL_AD 
						&& msg.what != MSG_INIT_REWARDVIDEO_AD)
				{
					_handler.sendEmptyMessageDelayed(msg.what, 30000);
					return;
				}

				switch (msg.what)
				{
				case MSG_INIT_BANNER_AD:
				case MSG_LOAD_BANNER_AD:
					loadBannerAd(activity);
					break;
				case MSG_INIT_INTERSTITIAL_AD:				
				case MSG_LOAD_INTERSTITIAL_AD:
					loadInterstitialAd(activity);
					break;
				case MSG_INIT_REWARDVIDEO_AD:
				case MSG_LOAD_REWARDVIDEO_AD:
					loadRewardVideoAd(activity);
					break;
				default:
					break;
				}
			}
		};
		
		try {
			// Any parse error is printed and leaves the ids null, which makes each load method log
			// and return without loading.
			JSONObject mainObj = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
			if (mainObj.getJSONObject("vivo") != null)
			{
				JSONObject vivoObj = mainObj.getJSONObject("vivo");
				mInterstitialAd_PosId = vivoObj.optString("interstitialad_posid", "");
				// Native and video interstitials need the exact string "true", while caching is on
				// unless the value is exactly "false", so a missing cache key enables it.
				mIsNativeInterstitialAd = "true".equals(vivoObj.optString("native_interstitialad", ""));
				mIsCacheInterstitialAd = !"false".equals(vivoObj.optString("cache_interstitialad", ""));
				mRewardVideoAd_PosId = vivoObj.optString("rewardvideoad_posid", "");
				mBannerAd_PosId = vivoObj.optString("bannerad_posid", "");
				mIsVideoInterstitialAd = "true".equals(vivoObj.optString("video_interstitialad", ""));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// These three go through the duplicate check, so a second onCreate while they are still
		// pending adds no extra loads.
		sendEmptyMessageDelayed(MSG_INIT_BANNER_AD, 1000);
		sendEmptyMessageDelayed(MSG_INIT_INTERSTITIAL_AD, 1000);
		sendEmptyMessageDelayed(MSG_INIT_REWARDVIDEO_AD, 1000);
	}

	/**
	 * Schedules only if no message with the same code is pending, so the earliest timer wins: if a
	 * failure already set a reload 30000 ms out, a later 3000 ms request for the same code is
	 * dropped.
	 */
	private void sendEmptyMessageDelayed(int what, long delayMillis) 
	{
		if (!_handler.hasMessages(what))
			_handler.sendEmptyMessageDelayed(what, delayMillis);
	}
	
	public void init(Activity activity)
	{	}

	/**
	 * When the native interstitial activity returns, the view is destroyed, the listener told of
	 * the close and a reload set for 3 s. This runs only while mAd is set; the native onAdClose
	 * path nulls mAd, so a close already reported there is not reported twice.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == REQ_CODE_INTERSTITIAL) {
			Log.e(TAG, "native activity finish");
			isAdShow = false;
			if (mAd != null) {
				mAd.destroy();
				mIsInterstitialAdLoaded = false;
				if (mInterstitialAdListener != null)
					mInterstitialAdListener.onAdClosed();
				
				sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, 3000);
            }
		}
	}

	public void onPause(Activity activity)
	{
		isPause = true;
	}

	public void onResume(Activity activity)
	{
		isPause = false;
	}

	public void onDestroy(Activity activity)
	{
		// Clears every pending load message so no reload fires after destruction; only the banner
		// SDK object is destroyed here.
		_handler.removeCallbacksAndMessages(null);
		if (mUnifiedBannerAd != null) {
			mUnifiedBannerAd.destroy();
		}
	}
	
	public void onDestroy() 
	{
		onDestroy(_activity);
	}
	
	/********** 横幅广告 **********/
	
	public void loadBannerAd(final Activity activity)
	{
		// The id check runs on the calling thread; the rest is posted so view and SDK work happen
		// on the main looper.
		if (TextUtils.isEmpty(mBannerAd_PosId)) {
			Log.e(TAG, "banner pos id is null");
			return;
		}

		_handler.post(new Runnable() {
			public void run() {
				mIsBannerAdLoaded = false;
				Log.e(TAG, "loadBannerAd");
				// The container is inflated and added once, on the first banner load, with top or
				// bottom gravity taken from mBannerPosition at that moment; a position set later
				// does not move it. It stays invisible until onAdReady decides.
				if (mBannerContainer == null) {
					View bannerView =  LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId("R.layout._activity_banner"), null);
					FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					flp.topMargin = 0;
					flp.gravity = (mBannerPosition==AdPosition.TOP?Gravity.TOP:Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
					activity.addContentView(bannerView, flp);
					mBannerContainer = bannerView.findViewById(ResourceUtil.getResourceId("R.id.banner_ad_container"));
					mBannerContainer.setVisibility(View.INVISIBLE);
				}
				
				// Each load replaces the previous SDK banner object, destroying the old one first.
				if (mUnifiedBannerAd!=null)
					mUnifiedBannerAd.destroy();
				
				AdParams.Builder builder = new AdParams.Builder(mBannerAd_PosId);
				// Asks the SDK to refresh the banner every 30 seconds.
				builder.setRefreshIntervalSeconds(30);
				
				mUnifiedBannerAd = new UnifiedVivoBannerAd(activity, builder.build(), new UnifiedVivoBannerAdListener() {

					@Override
					public void onAdShow() {
						Log.e(TAG, "banner onAdShow");
						isAdShow = false;
						if (mBannerAdListener!=null)
							mBannerAdListener.onAdOpened();
					}

					@Override
					public void onAdFailed(@NonNull VivoAdError vivoAdError) {
						Log.e(TAG, "banner onAdFailed:errMsg=" + vivoAdError.toString());
						if (mBannerAdListener!=null)
							mBannerAdListener.onAdFailed(vivoAdError.toString());
						sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 30000);
					}

					@Override
					public void onAdReady(@NonNull View view) {
						Log.e(TAG, "banner onAdReady");
						// The new view replaces any old one, then visibility follows
						// mNeedShowBannerAd, so a show request made before the ad arrived still
						// takes effect.
						mIsBannerAdLoaded = true;
						if (mBannerAdListener!=null)
							mBannerAdListener.onAdLoaded();
						mBannerContainer.removeAllViews();
						mBannerContainer.addView(view);
						if (!mNeedShowBannerAd)
							hideBannerAd(activity);
						else
							showBannerAd(activity);
					}

					@Override
					public void onAdClick() {
						Log.e(TAG, "banner onAdClick");
						isAdShow = true;
						if (mBannerAdListener!=null)
							mBannerAdListener.onAdOpening();
					}

					@Override
					public void onAdClose() {
						// destroyBannerAd posts its work, so the SDK object is released after this
						// callback returns; the next banner is requested 30 s later.
						Log.e(TAG, "banner onAdClosed");
						isAdShow = false;
						mIsBannerAdLoaded = false;
						mBannerContainer.setVisibility(View.INVISIBLE);
						mBannerContainer.removeAllViews();
						destroyBannerAd(activity);
						if (mBannerAdListener!=null)
							mBannerAdListener.onAdClosed();
						sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 30000);
					}
				});
				//加载广告
				mUnifiedBannerAd.loadAd();
				
			}
		});
	}

	/**
	 * Only stores the listener and position; loading is driven by the handler messages from
	 * onCreate, so this must be called before the first banner load for the position to apply.
	 */
	public void loadBannerAd(Activity activity, AdPosition adPosition, OnAdListener adListener)
	{
		mBannerAdListener = adListener;
		mBannerPosition = adPosition;
	}

	public boolean isBannerAdLoaded(Activity activity)
	{
		return mIsBannerAdLoaded;
	}

	/**
	 * The wish is recorded even when nothing is loaded; the container only turns visible once a
	 * banner is loaded.
	 */
	public void showBannerAd(final Activity activity)
	{
		_handler.post(new Runnable() {
			public void run() {
				Log.e(TAG, "showBannerAd");
				mNeedShowBannerAd = true;
				if (mIsBannerAdLoaded)
					mBannerContainer.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideBannerAd(final Activity activity)
	{
		_handler.post(new Runnable() {
			public void run() {
				Log.e(TAG, "hideBannerAd");
				mNeedShowBannerAd = false;
				if (mIsBannerAdLoaded)
					mBannerContainer.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Nulls the field after destroying, so a later onDestroy does not destroy the same banner
	 * again.
	 */
	public void destroyBannerAd(final Activity activity)
	{
		_handler.post(new Runnable() {
			public void run() {
				Log.e(TAG, "destroyBannerAd");
				if (mUnifiedBannerAd != null) {
					mUnifiedBannerAd.destroy();
					mUnifiedBannerAd = null;
				}
			}
		});
	}

	/********** 插页广告 **********/

	public void loadInterstitialAd(final Activity activity)
	{
		if (TextUtils.isEmpty(mInterstitialAd_PosId)) {
			Log.e(TAG, "interstitial pos id is null");
			return;
		}

		_handler.post(new Runnable() {
			public void run() {
				mIsInterstitialAdLoaded = false;
				
				// 轮流使用配置中的多个广告位
				String [] posIds = mInterstitialAd_PosId.split(",");
				// Example: with ids "a,b,c" and a counter of 5, 5 % 3 = 2 picks "c" and leaves the
				// counter at 3; the next load takes 3 % 3 = 0, which is "a".
				mAdCounter = mAdCounter%posIds.length;
				curInterstitialAdId = posIds[mAdCounter++];
				curInterstitialAdLen = posIds.length;
				
				Log.e(TAG, "loadInterstitialAd "+curInterstitialAdId);
				if (mIsNativeInterstitialAd) {
					// Without caching nothing is requested here: loaded is reported at once, and
					// showInterstitialAd passes the current id and the cache flag to
					// NativeInterstitialActivity.
					if (!mIsCacheInterstitialAd) {
						mIsInterstitialAdLoaded = true;
						if (mInterstitialAdListener != null)
							mInterstitialAdListener.onAdLoaded();
						return;
					}
					
					// 原生模板广告参数
					AdParams.Builder mBuilder = new AdParams.Builder(curInterstitialAdId);
                    // 设置视频加载策略
                    mBuilder.setVideoPolicy(1);
                    // 针对自渲染广告，传入期望渲染view的宽度（单位：dp）
                    mBuilder.setNativeExpressWidth(350);
					mUnifiedNativeExpressAd = new UnifiedVivoNativeExpressAd(activity, mBuilder.build(), new UnifiedVivoNativeExpressAdListener() {
						
						@Override
						public void onAdReady(VivoNativeExpressView view) {
							Log.e(TAG, "interstitial onAdReady");
							mAd = view;
							mIsInterstitialAdLoaded = true;
							if (mInterstitialAdListener != null)
								mInterstitialAdListener.onAdLoaded();
						}
						
						@Override
						public void onAdFailed(VivoAdError errorMsg) {
							Log.e(TAG, "interstitial onAdFailed:errMsg=" + (errorMsg!=null?errorMsg.toString():""));
							if (mInterstitialAdListener != null)
								mInterstitialAdListener.onAdFailed(errorMsg!=null?errorMsg.toString():"");
							// Each failed attempt retries after 30000 ms divided by the id count,
							// and the retry moves on to the next id in the rotation.
							sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, 30000/curInterstitialAdLen);
						}
						
						@Override
						public void onAdClick(VivoNativeExpressView view) {
							Log.e(TAG, "interstitial onAdClick");
							if (mInterstitialAdListener != null)
								mInterstitialAdListener.onAdOpening();
							// Clicks and closes are passed on to NativeInterstitialActivity's
							// static instance whenever one exists.
							if (NativeInterstitialActivity._this != null)
								NativeInterstitialActivity._this.onAdClick();
						}
						
						@Override
						public void onAdShow(VivoNativeExpressView view) {
							Log.e(TAG, "interstitial onAdShow");
							if (mInterstitialAdListener != null)
								mInterstitialAdListener.onAdOpened();
						}
						
						@Override
						public void onAdClose(VivoNativeExpressView view) {
							Log.e(TAG, "interstitial onAdClose");
							isAdShow = false;
							if (mInterstitialAdListener != null)
								mInterstitialAdListener.onAdClosed();
							mIsInterstitialAdLoaded = false;
							// Nulling mAd here keeps onActivityResult, which checks it, from
							// reporting this close a second time.
							if (mAd != null) {
								mAd.destroy();
								mAd = null;
							}
							if (NativeInterstitialActivity._this != null)
								NativeInterstitialActivity._this.onAdClose();
							sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, 3000);
						}
					});
					
					mUnifiedNativeExpressAd.loadAd();
				}
				else {
					// Standard interstitial, loaded as video or plain per the config flag;
					// showInterstitialAd later calls the matching show method.
					AdParams.Builder builder = new AdParams.Builder(curInterstitialAdId);
					mUnifiedInterstitialAd = new UnifiedVivoInterstitialAd(activity, builder.build(), new UnifiedVivoInterstitialAdListener() {
						@Override
						public void onAdReady() {
							Log.e(TAG, "interstitial onAdReady");
							mIsInterstitialAdLoaded = true;
							if (mInterstitialAdListener != null)
								mInterstitialAdListener.onAdLoaded();
						}
						@Override
						public void onAdFailed(VivoAdError errorMsg) {
							Log.e(TAG, "interstitial onAdFailed:errMsg=" + (errorMsg!=null?errorMsg.toString():""));
							if (mInterstitialAdListener != null)
								mInterstitialAdListener.onAdFailed(errorMsg!=null?errorMsg.toString():"");
							sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, 30000/curInterstitialAdLen);
						}
						@Override
						public void onAdClick() {
							Log.e(TAG, "interstitial onAdClick");
							if (mInterstitialAdListener != null)
								mInterstitialAdListener.onAdOpening();
						}
						@Override
						public void onAdShow() {
							Log.e(TAG, "interstitial onAdShow");
							// Here isAdShow is set when the SDK reports the ad shown; the native
							// path sets it before starting its activity instead.
							isAdShow = true;
							if (mInterstitialAdListener != null)
								mInterstitialAdListener.onAdOpened();
						}
						@Override
						public void onAdClose() {
							Log.e(TAG, "interstitial onAdClose");
							isAdShow = false;
							if (mInterstitialAdListener != null)
								mInterstitialAdListener.onAdClosed();
							mIsInterstitialAdLoaded = false;
							sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, 3000);
						}
					});
					
					if (mIsVideoInterstitialAd) {
						// These media callbacks only log; they change no state.
						mUnifiedInterstitialAd.setMediaListener(new MediaListener() {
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
							public void onVideoError(VivoAdError e) {
								Log.e(TAG, "视频播放错误, " + (e!=null?e.toString():"") );
							}
							@Override
							public void onVideoCompletion() {
								Log.e(TAG, "视频播放完成");
							}
							@Override
							public void onVideoCached() {
								Log.e(TAG, "onVideoCached" );
							}
						});
						mUnifiedInterstitialAd.loadVideoAd();
					}
					else {
						mUnifiedInterstitialAd.loadAd();
					}
				}
			}
		});
	}

	/**
	 * Stores the listener only; loads are driven by handler messages.
	 */
	public void loadInterstitialAd(final Activity activity, OnAdListener adListener)
	{
		mInterstitialAdListener = adListener;
	}

	public OnAdListener getInterstitialAdListener()
	{
		return mInterstitialAdListener;
	}

	/**
	 * Null before the first native onAdReady and again after a native close.
	 */
	public VivoNativeExpressView getNativeInterstitialAd()
	{
		return mAd;
	}
	
	public boolean isInterstitialAdLoaded(Activity activity)
	{
		return mIsInterstitialAdLoaded;
	}

	public void showInterstitialAd(final Activity activity)
	{
		// Runs on the UI thread directly rather than through the handler, so it is not deferred
		// while paused.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Log.e(TAG, "showInterstitialAd");
				// 如果支付窗口打开，则不显示广告。
				if (Pay.isPaying())
				{
					
				}
				// 如果广告正在显示，则取消。
				else if (isAdShow)
				{
					
				}
				else
				{
					// The two empty branches above make the call do nothing while Pay.isPaying()
					// is true or an ad is showing; nothing is queued for later.
					if (isInterstitialAdLoaded(activity))
					{
						// isAdShow is set before launching the activity, so a second call during
						// the launch is refused; onActivityResult or onAdClose clears it.
						if (mIsNativeInterstitialAd) {
							isAdShow = true;
							Intent intent = new Intent(activity, NativeInterstitialActivity.class);
							intent.putExtra(NativeInterstitialActivity.BUNDLE_KEY_POS_ID, curInterstitialAdId);
							intent.putExtra(NativeInterstitialActivity.BUNDLE_KEY_CACHED, mIsCacheInterstitialAd);
							activity.startActivityForResult(intent, REQ_CODE_INTERSTITIAL);
						}
						else {
							if (mIsVideoInterstitialAd) {
								mUnifiedInterstitialAd.showVideoAd(activity);
							}
							else {
								mUnifiedInterstitialAd.showAd();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Clears the loaded flag and drops the SDK reference for the configured interstitial type; no
	 * reload is scheduled here.
	 */
	public void destroyInterstitialAd(final Activity activity)
	{
		_handler.post(new Runnable() {
			public void run() {
				Log.e(TAG, "destroyInterstitialAd");
				mIsInterstitialAdLoaded = false;
				if (mIsNativeInterstitialAd) {
					if (mUnifiedNativeExpressAd != null) {
						mUnifiedNativeExpressAd = null;
					}
					if (mAd != null) {
						mAd.destroy();
					}
				}
				else {
					if (mUnifiedInterstitialAd != null) {
						mUnifiedInterstitialAd = null;
					}
				}
			}
		});
	}

	/********** 激励广告 **********/
	
	public void loadRewardVideoAd(final Activity activity)
	{
		if (TextUtils.isEmpty(mRewardVideoAd_PosId)) {
			Log.e(TAG, "reward video pos id is null");
			return;
		}
		
		_handler.post(new Runnable() {
			public void run() {
				Log.e(TAG, "loadRewardVideoAd");
				mIsRewardVideoAdLoaded = false;
				// The SDK object is reused across loads while set; onAdClose clears it through
				// destroyRewardVideoAd, so the next load builds a fresh one with new listeners.
				if (mUnifiedRewardVideoAd == null) {
					AdParams.Builder builder = new AdParams.Builder(mRewardVideoAd_PosId);
					mUnifiedRewardVideoAd = new UnifiedVivoRewardVideoAd(activity, builder.build(), new UnifiedVivoRewardVideoAdListener() {
						
						@Override
						public void onRewardVerify() {
							Log.e(TAG, "reward video onRewardVerify");
							// The reward is passed on with an empty name and a 0.0 amount.
							if (mRewardVideoAdListener != null)
								mRewardVideoAdListener.onAdRewarded("", 0.0F);
						}
						
						@Override
						public void onAdReady() {
							Log.e(TAG, "reward video onAdReady");
							mIsRewardVideoAdLoaded = true;
							// This time feeds getLoadRewardVideoAdDelay, so the reload after a
							// close comes no sooner than a minute after the last ready.
							lastLoadRewardVideoAd = System.currentTimeMillis();
							if (mRewardVideoAdListener != null)
								mRewardVideoAdListener.onAdLoaded();
						}
						
						@Override
						public void onAdShow() {
							Log.e(TAG, "reward video onAdShow");
						}
						
						@Override
						public void onAdFailed(VivoAdError errorMsg) {
							Log.e(TAG, "reward video onAdFailed "+errorMsg.toString());
							if (mRewardVideoAdListener != null)
								mRewardVideoAdListener.onAdFailed(errorMsg.toString());
							sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD, 30000);
						}
						
						@Override
						public void onAdClose() {
							Log.e(TAG, "reward video onAdClose");
							isAdShow = false;
							if (mRewardVideoAdListener != null)
								mRewardVideoAdListener.onAdClosed();
							mIsRewardVideoAdLoaded = false;
							//销毁广告
							destroyRewardVideoAd(activity);
							// destroyRewardVideoAd posts its clearing at once, and it runs before
							// this reload, which waits at least 3000 ms, so the reload finds the
							// field null and builds a new ad.
							sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD, getLoadRewardVideoAdDelay());
						}
						
						@Override
						public void onAdClick() {
							Log.e(TAG, "reward video onAdClick");
						}
					});
					
					mUnifiedRewardVideoAd.setMediaListener(new MediaListener() {
						
						@Override
						public void onVideoStart() {
							Log.e(TAG, "reward video onVideoStart");
						}
						
						@Override
						public void onVideoPlay() {
							Log.e(TAG, "reward video onVideoPlay");
						}
						
						@Override
						public void onVideoPause() {
							Log.e(TAG, "reward video onVideoPause");
						}
						
						@Override
						public void onVideoError(VivoAdError errorMsg) {
							Log.e(TAG, "reward video onVideoError "+errorMsg.toString());
						}
						
						@Override
						public void onVideoCompletion() {
							Log.e(TAG, "reward video onVideoCompletion");
						}
						
						@Override
						public void onVideoCached() {
							Log.e(TAG, "reward video onVideoCached");
						}
					});
				}
				
				//加载广告
				mUnifiedRewardVideoAd.loadAd();
			}
		});
	}

	public void loadRewardVideoAd(final Activity activity, OnAdListener adListener)
	{
		mRewardVideoAdListener = adListener;
	}
	
	/**
	 * Returns the wait before reloading a reward video after close. If the last ready came 60 s or
	 * more ago (or never, since the field starts at 0), it waits 3000 ms. Otherwise it waits out
	 * the rest of the minute: an ad ready 20 s before close waits 40000 ms.
	 */
	private long getLoadRewardVideoAdDelay() {
		long delay = System.currentTimeMillis() - lastLoadRewardVideoAd;
		if (delay >= 60 * 1000)
			return 3000;
		return 60 * 1000 - delay;
	}

	public boolean isRewardVideoAdLoaded(Activity activity)
	{
		return mIsRewardVideoAdLoaded;
	}

	public void showRewardVideoAd(final Activity activity)
	{
		Log.e(TAG, "showRewardVideoAd");
		activity.runOnUiThread(new Runnable() {
			public void run() {
					// Shows only when loaded and the object exists, otherwise does nothing; unlike
					// interstitials, it checks neither isAdShow nor payment state.
					if (mIsRewardVideoAdLoaded && mUnifiedRewardVideoAd != null) {
						isAdShow = true;
		                mUnifiedRewardVideoAd.showAd(activity);
		            }
			}
		});
	}

	/**
	 * Only drops the reference so the next load creates a new SDK object; no SDK destroy call is
	 * made.
	 */
	public void destroyRewardVideoAd(final Activity activity)
	{
		_handler.post(new Runnable() {
			public void run() {
				if (mUnifiedRewardVideoAd != null) {
					mUnifiedRewardVideoAd = null;
				}
			}
		});
	}

}
