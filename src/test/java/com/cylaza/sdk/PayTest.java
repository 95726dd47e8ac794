/*
 * Checks SdkClient.pay and check_pay against the union SDK's answer, which is set through
 * VivoUnionSDK.payAnswer, and checks VivoSign's signature. Each test builds a Host, which sets
 * that answer back to -1.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.cylaza.sdk.bean.OrderBean;
import com.cylaza.sdk.bean.RoleInfoBean;
import com.cylaza.sdk.utils.VivoSign;
import com.cylaza.sdk.utils.VivoUnionHelper;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.app.BaseActivity;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private static final PayOrder ORDER = new PayOrder("order1", "宝石", "60颗宝石", 600);

	@Test public void payAfterLoginAnswersCanceledWhenUnpaid() throws Exception {
		Host host = new Host();
		Activity game = host.start();
		// The extra 3 s lets login finish so the pay has an openid; the default answer then comes
		// back as a cancel.
		Host.idle(3000);
		assertEquals("[onPayCanceled]", host.pay(game, ORDER));
	}

	@Test public void payAnswersEachResultCode() throws Exception {
		Host host = new Host();
		Activity game = host.start();
		Host.idle(3000);
		VivoUnionSDK.payAnswer = 0;
		assertEquals("[onPaySuccess]", host.pay(game, ORDER));
		assertEquals(1, Host.logs("VivoUnionHelper", "reportOrderComplete"));
		// This answer is also a success, but the order is reported as a missed one.
		VivoUnionSDK.payAnswer = -100;
		assertEquals("[onPaySuccess]", host.pay(game, ORDER));
		assertEquals(1, Host.logs("VivoUnionHelper", "(missed order)"));
		// An order with an empty description and amount 0 fails with code -2.
		assertEquals("[onPayFailure -2 参数错误[-3]]", host.pay(game, new PayOrder("order2", "宝石", "", 0)));
	}

	@Test public void payBeforeGameInitIsNotOpen() throws Exception {
		Host host = new Host();
		Activity game = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// onCreate without init leaves pay unopened, and it is answered with code -1.
		host.client.onCreate(game);
		assertEquals("[onPayFailure -1 暂未开通]", host.pay(game, ORDER));
	}

	@Test public void signatureIsMd5OfSortedNonEmptyParamsAndKeyMd5() throws Exception {
		new Host();
		RoleInfoBean role = new RoleInfoBean("", "", "", "", "", "", "");
		// extInfo is empty and so is left out; TreeMap order gives appId, cpOrderNumber,
		// notifyUrl, orderAmount, productDesc, productName, then "&" and the key's MD5.
		String sign = VivoSign.createPayInfo("openid1",
				new OrderBean("order1", "http://cp/notify", "", "600", "宝石", "60颗宝石", role)).getVivoSignature();
		String text = "appId=105000001&cpOrderNumber=order1&notifyUrl=http://cp/notify&orderAmount=600"
				+ "&productDesc=60颗宝石&productName=宝石&" + md5(VivoUnionHelper.APP_KEY);
		assertEquals(md5(text), sign);
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		// Two lowercase hex digits per digest byte give 32 characters for MD5's 16 bytes.
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	@Test public void checkPayFindsSavedTransNoAmongMissedOrdersAndKeepsOthers() throws Exception {
		Host host = new Host();
		Activity game = host.game(null);
		game.getSharedPreferences("vivo_pay", Context.MODE_PRIVATE).edit()
				.putString("params", "{\"transNo\":\"T2\"}").commit();
		// checkOrder alone reports nothing. The saved transNo T2 is matched once check_pay runs,
		// which reports only T2, as a missed order, and answers success.
		Pay.checkOrder(Arrays.asList(new OrderResultInfo("T1"), new OrderResultInfo("T2")));
		assertEquals(0, Host.logs("VivoUnionHelper", "reportOrderComplete"));
		Host.Listener listener = new Host.Listener("check_pay");
		host.client.check_pay(game, "payId1", ORDER, listener);
		assertEquals("[onPaySuccess]", listener.events.toString());
		assertEquals(1, Host.logs("VivoUnionHelper", "reportOrderComplete T2 (missed order)"));
		assertEquals(0, Host.logs("VivoUnionHelper", "T1"));
	}
}
