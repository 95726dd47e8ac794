/*
 * Bridges the game's lifecycle calls to VivoUnionSDK. onCreate(Application) reads the "vivo" block
 * of the "config.ability.fee" app info from SdkProxy, fills VivoUnionHelper's ids and initializes
 * the SDK. onCreate(Activity) builds a main-looper handler that drives login: message 0 starts a
 * login 3000 ms after creation, and a logout or cancelled login posts message 1. Message 1 shows a
 * dialog that cannot be dismissed, and its button posts message 0 again, so the player loops back
 * to login. A successful login stores the openid in vivo_openid, which Pay uses when signing
 * orders, and reports the user to SdkProxy.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cylaza.sdk.utils.VivoUnionHelper;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.SdkProxy;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

import org.json.JSONObject;

public class App {
	private static String TAG = "App";
	/**
	 * Openid of the last successful account login; it stays empty until onVivoAccountLogin runs,
	 * and Pay passes it to VivoSign.createPayInfo and queryMissOrderResult.
	 */
	public	static String 	vivo_openid		=	"";	

	private 	static Activity _activity;
    private 	static Handler _handler;
    /**
     * Set to true by checkStartFromGameCenter and never set back to false in this class, so once a
     * matching intent is seen it stays true.
     */
    private 	static boolean isVivoGameCenter;

    /**
     * Copies appid, appkey and cpid from the config into VivoUnionHelper, then initializes
     * VivoUnionSDK with the privacy flag from SdkProxy. A config that does not parse, or a missing
     * "vivo" object (optJSONObject returns null, so the next call throws), is only printed, and
     * the SDK stays uninitialized.
     */
    public static void onCreate(Application application){
        try {
            String appInfoStr = SdkProxy.getAppInfo(".","config.ability.fee");
            JSONObject abilityInfo = new JSONObject(appInfoStr);
            JSONObject vivoInfo = abilityInfo.optJSONObject("vivo");
            VivoUnionHelper.APP_ID = vivoInfo.optString("appid","");
            VivoUnionHelper.APP_KEY = vivoInfo.optString("appkey","");
            VivoUnionHelper.CP_ID = vivoInfo.optString("cpid","");

            VivoConfigInfo config = new VivoConfigInfo();
            config.setPassPrivacy(SdkProxy.isPrivacyAgreed(application));
            VivoUnionSDK.initSdk(application, vivoInfo.optString("appid",""), false,config);
            // Missed orders reported by the SDK go to Pay.checkOrder, which matches them against a
            // pending transaction number.
            VivoUnionHelper.registerMissOrderEventHandler(application, new MissOrderEventHandler() {
                @Override
                public void process(List list) {
                    Pay.checkOrder(list);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isStartFromGameCenter(){
        return isVivoGameCenter;
    }

    public static void startFromGameCenter(Activity activity){
        try {
            String appInfoStr = SdkProxy.getAppInfo(".","config.ability.fee");
            JSONObject abilityInfo = new JSONObject(appInfoStr);
            String gcUrl = "";
            JSONObject vivoInfo = abilityInfo.getJSONObject("vivo");
            if(vivoInfo != null){
                gcUrl = vivoInfo.optString("gc_url","");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(gcUrl));
            intent.putExtra("privilege_start_uri", "game://" + SdkProxy.getPackageName());
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 游戏入口
	 * @param activity 当前activity
	 */
	public static void init(Activity activity) {
		try {
			// Pay.pay reads this provider value back and refuses payment for any value other than
			// "vivo".
			SdkProxy.setAppInfo("provider", "vivo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游戏MainActivity加载完成
	 * @param activity 当前activity
	 */
	public static void onCreate(final Activity activity) {
        _activity = activity;
        // Bound to the main looper so login and the dialog run on the UI thread; message 0 calls
        // login, message 1 shows the anti-addiction notice with logout set, whose button queues
        // message 0 again.
        _handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        login(_activity);
                        break;
                    case 1:
                        showAlertDialog("温馨提示", "根据国家防沉迷通知的相关要求，请登录并实名认证后进行游戏。", true);
                        break;
                }
            }
        };
        // The launch intent is checked here; later intents arrive through onNewIntent.
        checkStartFromGameCenter(activity.getIntent());
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openid, String openidToken, String vaid) {
                Log.e(TAG,"onVivoAccountLogin");
                vivo_openid = openid;
                isLogining = false;
                try {
                    JSONObject info = new JSONObject();
                    info.put("provider","vivo");
                    info.put("userId",openid);
                    SdkProxy.onLogin(activity,info.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Asks for missed orders of this openid; the answer returns through the handler
                // registered in onCreate(Application) and reaches Pay.checkOrder.
                VivoUnionHelper.queryMissOrderResult(openid);
            }

            @Override
            public void onVivoAccountLogout(int code) {
                Log.e(TAG,"onVivoAccountLogout");
                // Logout and cancel both post message 1 after 500 ms; the private
                // sendEmptyMessageDelayed drops the post if one is already queued.
                sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Log.e(TAG,"onVivoAccountLoginCancel");
                sendEmptyMessageDelayed(1, 500);
            }
        });

        sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Skips the request while a message with the same what is still queued, so a logout followed
     * by a cancel within 500 ms gives one dialog. Requires _handler, which only onCreate(Activity)
     * sets.
     */
    private static void sendEmptyMessageDelayed(int what, long delay){
        if (!_handler.hasMessages(what)) {
            _handler.sendEmptyMessageDelayed(what, delay);
        }
    }

	public static void onNewIntent(Intent intent){
	    checkStartFromGameCenter(intent);
    }

    /**
     * The flag is set only when the intent is non-null and its "fromPackage" extra equals
     * "com.vivo.game"; other intents leave it unchanged.
     */
    public static void checkStartFromGameCenter(Intent intent){
	    if(intent == null)
	        return;
        String fromPackage = intent.getStringExtra("fromPackage");
        if( "com.vivo.game".equals(fromPackage)){
            isVivoGameCenter = true;
        }
    }

    private static boolean isLogining = false;
    /**
     * The result of VivoUnionSDK.login comes back through the account callback registered in
     * onCreate(Activity).
     */
    private static void login(Activity activity){
        isLogining = true;
        VivoUnionSDK.login(activity);
    }

	/**
	 * Activity回到前台
	 * @param activity 当前activity
	 */
	public static void onResume(Activity activity) {
        Log.e(TAG,"onResume");
	}

	/**
	 * Activity离开前台
	 * @param activity 当前activity
	 */
	public static void onPause(Activity activity) {
        Log.e(TAG,"onPause");
	}

	/**
	 * 游戏销毁
	 */
	public static void onDestroy() {
		// Delegates with the activity saved by onCreate(Activity).
		onDestroy(_activity);
	}

	/**
	 * Activity销毁
	 * @param activity 当前activity
	 */
	public static void onDestroy(Activity activity) {
		// Drops every queued login and dialog message so none fires after destruction; the
		// activity argument is not used.
		_handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 更多游戏
	 * @param activity 当前activity
	 */
	public static void onMoreGame(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 退出游戏
	 * @param activity 当前activity
	 * @param listener 退出游戏的监听器
	 */
	public static void onExit(final Activity activity, final OnExitListener listener) {
        Log.e(TAG,"onExit");
		// The SDK exit prompt is shown on the UI thread; only a confirm reaches the listener, 500
		// ms later through a main-looper handler, while a cancel does nothing.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VivoUnionSDK.exit(activity, new VivoExitCallback() {
                    @Override
                    public void onExitCancel() {
                    }

                    @Override
                    public void onExitConfirm() {
                        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onExitConfirm();
                            }
                        },500);
                    }
                });
			}
		});
	}

	public static boolean isMusicEnable(Activity activity) {
		return true;
	}


    // -------------------------- basic -----------------------------

    private static boolean isAlertDialogShowing = false;
    /**
     * Only one dialog at a time: isAlertDialogShowing blocks repeats until the button is pressed.
     * Back and outside touches cannot close it, so the button is the only way out; with logout
     * true it queues login (message 0) after 500 ms. Uses the activity saved by
     * onCreate(Activity).
     */
    private static void showAlertDialog(String title, String msg, final boolean logout){
        if (isAlertDialogShowing) {
            return;
        }
        isAlertDialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isAlertDialogShowing = false;
                if (logout) {
                    Log.e(TAG, "强制用户下线");
                    sendEmptyMessageDelayed(0, 500);	//回到登录
                }
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    
}
