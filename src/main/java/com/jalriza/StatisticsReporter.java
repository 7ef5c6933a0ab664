/*
 * Sends ad events to a statistics server, gated by a remote switch. In sample mode, a further
 * per-device draw stored in MMKV decides whether this device sends at all. Each report carries the
 * advertising id, a country code and a fixed product version, plus whichever caller fields are
 * set.
 */
package com.jalriza;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galtanix.util.AdvertisingIdHelper;
import com.lib.ch.ChargingVersionService;
import com.lib.http.AsyncRequests;
import com.tencent.mmkv.MMKV;

import java.util.Locale;
import java.util.Random;

/**
 * 统计上报；
 */
public final class StatisticsReporter {

	public static final class StatisticsParams {
		public String productName;
		public String adSource;
		public String adPlacement;
		public String adType;
		public String adAction;
	}


	/**
	 * Prefers the SIM country and falls back to the default locale's country in lower case. For
	 * example, with no SIM country and locale en_US, the result is "us".
	 */
	private static String getCountryCode(Context context) {
		Locale defaultLocale = Locale.getDefault();
		String country = null;
		try {
			//优先获取国家代码
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A failure, such as a missing telephony service, is printed and falls through to the
			// locale.
			country = tm.getSimCountryIso();
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}

		if (TextUtils.isEmpty(country)) {
			//获取不到国家代码再获取区域代码
			country = defaultLocale.getCountry().toLowerCase();
		}
		if (country == null) {
			country = "error";
		}
		return country;
	}


	public static void sendStatistics(Context context, StatisticsParams params) {
		boolean isSend = ChargingVersionService.isSendAdStatistic(context);
		if (!isSend) {
			return;
		}
		// Checked after the remote switch has already been read with this context.
		if (context == null) {
			return;
		}
		// Any value other than "sample" selects the full endpoint with no draw.
		String logUrl = ChargingVersionService.getOurStatisticsFullOrSample(context);
		boolean isSample = TextUtils.equals(logUrl, "sample");
		String url = "http://203.0.113.10:8010/offer_statistical/get_sampling_offer_statistical_data.php";
		if (isSample) {
			SharedPreferences sp = MMKV.mmkvWithID("pref_astatis", Context.MODE_PRIVATE);
			//是采样,根据随机概率决定当前用户是否发送日志
			if (sp.contains("sample_send_user")) {
				if (!sp.getBoolean("sample_send_user", true)) {
					return;//无需发送
				}
			} else {
				int randomValue = new Random().nextInt(20);
				if (randomValue != 0) {
					//无需发送
					sp.edit().putBoolean("sample_send_user", false).commit();
					return;
				} else {
					//需要发送
					sp.edit().putBoolean("sample_send_user", true).commit();
				}
			}
		} else {
			//全量,无需判断,直接发送
			url = "http://203.0.113.10:8010/offer_statistical/get_offer_statistical_data.php";
		}

		Bundle params2 = new Bundle();
		params2.putString("gaid", AdvertisingIdHelper.getAdvertisingId(context));
		params2.putString("country_mobile", getCountryCode(context));
		params2.putString("product_version", "1.0");

		// Null fields are left out of the request rather than sent empty.
		if (params.productName != null) {
			params2.putString("product_name", params.productName);
		}
		if (params.adSource != null) {
			params2.putString("ad_source", params.adSource);
		}
		if (params.adPlacement != null) {
			params2.putString("ad_placement", params.adPlacement);
		}
		if (params.adType != null) {
			params2.putString("ad_type", params.adType);
		}
		if (params.adAction != null) {
			params2.putString("ad_action", params.adAction);
		}
		new StringBuilder().append("广告统计:").append(params2.toString());
		// The response is ignored; nothing is retried.
		AsyncRequests.getAsyncWithCallback(url, params2, new NoOpStatisticsCallback());

	}


}
