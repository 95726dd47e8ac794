/*
 * Runs payments through VivoUnionSDK and keeps enough state to settle orders whose result was
 * unclear. pay goes on only when the provider stored by App.init is "vivo"; it records the pay id
 * in the "vivo_pay" preferences. vivoPay builds signed pay info on a worker thread, then calls
 * payV2 on the UI thread. Code 0, code -1 and other codes clear the stored state and reach the
 * listener. Code -100 saves the transaction number and listener, stores them under "params" and
 * queries missed orders, which return through App to checkOrder; checkOrder and check_pay then
 * match transaction numbers to report success and mark orders complete.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cylaza.sdk.bean.OrderBean;
import com.cylaza.sdk.bean.RoleInfoBean;
import com.cylaza.sdk.utils.VivoSign;
import com.cylaza.sdk.utils.VivoUnionHelper;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Pay {
	private static String TAG = "Pay";
	private 	static Activity _activity;
    private 	static Handler _handler;
    public 	static OnPayListener myListener;
    private static ProgressDialog dialog;
    private static boolean running;

	/**
	 * 游戏入口
	 * @param activity 当前activity
	 */
	public static void init(Activity activity) {

	}

	/**
	 * 游戏MainActivity加载完成
	 * @param activity 当前activity
	 */
	public static void onCreate(Activity activity) {
        _activity = activity;
        _handler = new Handler(activity.getMainLooper());
	}

	/**
	 * Activity回到前台
	 * @param activity 当前activity
	 */
	public static void onResume(Activity activity) {

	}

	/**
	 * Activity离开前台
	 * @param activity 当前activity
	 */
	public static void onPause(Activity activity) {

	}

	/**
	 * 游戏销毁
	 */
	public static void onDestroy() {
		onDestroy(_activity);
	}

	/**
	 * Activity销毁
	 * @param activity 当前activity
	 */
	public static void onDestroy(Activity activity) {

	}

	/**
	 * 支付
	 * @param activity 当前activity
	 * @param payId 该计费点id
	 * @param order 订单信息
	 */
	public static void pay(final Activity activity, final String payId, final PayOrder order, final OnPayListener listener) {
		// Any provider other than "vivo" fails at once with code -1, and no preference is written.
		if(running)	return;
		String platform = SdkProxy.getAppInfo(".","provider");
		if ("vivo".equals(platform)) {
			beforePay(activity, payId);
			vivoPay(activity, order, listener);
		} else {
			listener.onPayFailure(-1, "暂未开通");
		}
	}

	/**
	 * True only between startPay (an unsettled -100 result) and the next afterPay; isPaying()
	 * exposes it.
	 */
	private static boolean isPaying = false;

    private static void vivoPay(final Activity activity, final PayOrder order, final OnPayListener listener) {
        // The dialog is shown on the caller's thread before the worker starts, and every result
        // path dismisses it.
        showProgress(activity);
	    //异步读取资费配置并生成支付信息，然后在主线程发起支付
	    new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String appInfoStr = SdkProxy.getAppInfo(".","config.ability.fee");
                    // A fee config that is not valid JSON throws here and ends in the catch below.
                    new JSONObject(appInfoStr);
                    String productName = order.getName();
                    String productDesc = order.getDesc();
                    String price = String.valueOf(order.getAmount());

                    // Role fields are sent empty; the order carries only the id, price, name and
                    // description.
                    RoleInfoBean	roleInfo	=	new RoleInfoBean("", "", "", "", "", "", "");
                    OrderBean		orderBean	=	new OrderBean(order.getId(), "", "", price, productName, productDesc, roleInfo);
                    // Signing uses App.vivo_openid, which is still empty if no login has
                    // completed.
                    final VivoPayInfo vivoPayInfo = VivoSign.createPayInfo(App.vivo_openid,orderBean);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                                    Log.i(TAG,"onVivoPayResult: "+orderResultInfo.getTransNo());
                                    dismissProgress();
                                    // Code 0 clears the stored state, reports the transaction
                                    // number complete to the SDK, then tells the listener.
                                    if(code == 0){
                                        afterPay(activity);
										VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo());
                                        listener.onPaySuccess();

                                    }else if(code == -1){
                                        afterPay(activity);
                                        //游戏可以主动弹出一个未支付成功的提示
                                        listener.onPayCanceled();
                                    }else if(code == -100){
                                        //结果未定：保存订单号并查询掉单
                                        _listener = listener;
                                        // The transaction number and listener are kept in statics
                                        // so checkOrder can confirm the order when the
                                        // missed-order query answers; they are also saved to
                                        // preferences for check_pay.
                                        _transNo = orderResultInfo.getTransNo();
                                        try {
                                            JSONObject info = new JSONObject();
                                            info.put("transNo", orderResultInfo.getTransNo());
                                            startPay(activity, info);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        VivoUnionHelper.queryMissOrderResult(App.vivo_openid);
                                    }else{
                                        afterPay(activity);
                                        // Other codes are mapped through vivoErrorMsg; for
                                        // example, code -4 gives "支付结果请求超时[-4]".
                                        listener.onPayFailure(-2, vivoErrorMsg.get(""+code)+"["+code+"]");
                                    }
                                }
                            });

                        }
                    });
                } catch (Exception e) {
                    // Any failure while building or signing the order clears the stored state and
                    // reports -1 from the worker thread.
                    Log.e("PAY_GET","异常：" + e.getMessage());
                    afterPay(activity);
                    listener.onPayFailure(-1, "异常");
                    dismissProgress();
                }
            }
        }).start();
    }

    /**
     * Closes any previous dialog first so only one is held in dialog; the new dialog has an empty
     * message and the user cannot cancel it.
     */
    public static void showProgress(final Activity activity){
	    dismissProgress();
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("");
        dialog.show();
    }

    public static void dismissProgress(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

	/**
	 * Converts cents to a two-decimal string, e.g. 650 becomes "6.50" and 5 becomes "0.05".
	 */
	private static String formatPrice(int i) {
		DecimalFormat myformat = new DecimalFormat("#0.00");
		return myformat.format(((float) i) / 100);
	}


	private static String 	_transNo = "";
	private static OnPayListener _listener;
	/**
	 * These helpers share the private "vivo_pay" preferences and write with commit, so each change
	 * is on disk before the payment goes on.
	 */
	private static void beforePay(Activity activity, String payId) {
		SharedPreferences prefs = activity.getSharedPreferences("vivo_pay", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("payId", payId);
		editor.commit();
	}

	private static void startPay(Activity activity, JSONObject info) {
		SharedPreferences prefs = activity.getSharedPreferences("vivo_pay", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("params", info.toString());
		editor.commit();
		isPaying = true;
	}

	/**
	 * Removes both payId and params and ends the pending state; called on every settled result.
	 */
	private static void afterPay(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("vivo_pay", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("payId");
		editor.remove("params");
		editor.commit();
		isPaying = false;
	}

	/**
	 * Acts only when an unsettled order was saved under params: each missed order from the last
	 * checkOrder whose transaction number matches gets onPaySuccess and is reported complete. The
	 * sdkPayId and order arguments are not used, and params is not removed here.
	 */
	public static void check_pay(Activity activity, String sdkPayId, PayOrder order, OnPayListener listener){
		SharedPreferences prefs = activity.getSharedPreferences("vivo_pay", Context.MODE_PRIVATE);
		if(prefs.contains("params")){
			try {
				JSONObject info = new JSONObject(prefs.getString("params","{}"));
				String transNo = info.optString("transNo","");
				//检查订单是否完成
				for (OrderResultInfo item : missOrders) {
					if(item.getTransNo().equals(transNo)){
						if(listener != null) {
							listener.onPaySuccess();
						}
						VivoUnionHelper.reportOrderComplete(item.getTransNo(),true);
					}
				}
			} catch (Exception e) {
				listener.onPayFailure(-1, "params error");
			}
		}
	}

	private static List<OrderResultInfo> missOrders = new ArrayList<>();
	/**
	 * Replaces the missed-order list on each call. An order matching the pending _transNo is
	 * settled at once with the saved listener, and all other orders are kept in missOrders for
	 * check_pay.
	 */
	public static void checkOrder(List<OrderResultInfo> orders){
		missOrders.clear();
		if(orders != null && !orders.isEmpty()){
			for (OrderResultInfo orderResultInfo : orders) {
				if(!TextUtils.isEmpty(_transNo) && orderResultInfo.getTransNo().equals(_transNo)){
					if(_listener != null){
						_listener.onPaySuccess();
					}
					VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo(),true);
				}else{
					missOrders.add(orderResultInfo);
				}
			}
		}
	}

	private static void sendProp(OrderResultInfo orderResultInfo){
		VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo(),true);
	}

	public static boolean isPaying() {
		return isPaying;
	}


	/**
	 * Text for known pay result codes, keyed by the code written as a string, e.g. "-3".
	 */
	private static Map<String,String> vivoErrorMsg = new HashMap<>();
	static {
		vivoErrorMsg.put("0","支付成功");
		vivoErrorMsg.put("-1","支付取消");
		vivoErrorMsg.put("-2","其他错误");
		vivoErrorMsg.put("-3","参数错误");
		vivoErrorMsg.put("-4","支付结果请求超时");
		vivoErrorMsg.put("-6","初始化失败");
	}


}
