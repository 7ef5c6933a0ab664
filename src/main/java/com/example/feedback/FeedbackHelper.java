/*
 * Static helpers for a feedback screen, sharing the folder that FileHelper provides. getUid keeps
 * a 20-digit id in a file in that folder. It creates the id on first call and reads it back
 * afterwards. The two parse methods turn a JSON array of messages into FeedbackItem lists, and
 * toJsonArray writes items back using the same content, time, source and read keys. openFeedback
 * starts MainActivity with product and version extras and records the chosen color in the shared
 * statusBarColor field; tintStatusBar colors the system status bar, and isNetworkConnected reports
 * whether any network is up.
 */
package com.example.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.feedback_client.MainActivity;
import com.example.model.FeedbackItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackHelper {
	/**
	 * Holds the last color that openFeedback passed on after a successful start; it stays 0 until
	 * then.
	 */
	public static int statusBarColor;
	
	/**
	 * On first call this creates the id file, generates 20 random digits and saves them; later
	 * calls return the file's lines joined without breaks, or null if reading fails.
	 */
	public static String getUid() {
		String ret = null;
		if (!new File(FileHelper.getFeedbackDir(), ".uid.txt").exists()) {
			// Creates the folder and an empty file first, so writeFile has a target to open.
			FileHelper.ensureFile(FileHelper.getFeedbackDir(), ".uid.txt");
			
			ret = generateDigits(20);
			if (!ret.equals("") && ret != null) {
				FileHelper.writeFile(ret, FileHelper.getFeedbackDir(), ".uid.txt");
			}	
		} else {
			ret = FileHelper.readFile(FileHelper.getFeedbackDir(), ".uid.txt");
		}
		return ret;
	}
	
	/**
	 * Each digit is Math.random() * 10 truncated to 0 to 9; for example, a random value of 0.73
	 * gives 7. Digits are appended as text, so leading zeros are kept and the result always has
	 * len characters.
	 */
	private static String generateDigits(int len) {

		List<String> digitsList = new ArrayList<String>();
		StringBuffer buffer = new StringBuffer("");
		for (int i=0; i<len; i++) {
			buffer.append((int)(Math.random() * 10));
		}
		        
		String generatedDigits = buffer.toString();
		if (digitsList.contains(generatedDigits)) {
			generateDigits(len);
			return "";
		} else {
			digitsList.add(generatedDigits);
			return generatedDigits;
		}
	}
	
	/**
	 * The catch wraps the whole loop, so a malformed element or missing key stops parsing there
	 * and returns the items read so far. A non-numeric source throws NumberFormatException, which
	 * this handler does not catch.
	 */
	public static List<FeedbackItem> parseFeedbackList(String jsonString) {
		List<FeedbackItem> items = new ArrayList<FeedbackItem>();

		try {
			JSONArray array = new JSONArray(jsonString);
			for (int i=0; i<array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				FeedbackItem item = new FeedbackItem();
				item.content = obj.getString("content");
				// source arrives as a string, is converted to an int and is stored in both source
				// and type.
				item.type = item.source = Integer.valueOf(obj.getString("source"));
				item.time = obj.getString("time");

				item.read = obj.getBoolean("read");
				items.add(item);
			}

		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
	
	/**
	 * Here time holds epoch milliseconds as a string. It is kept in timestamp and formatted as
	 * yyyy-MM-dd HH:mm:ss in the device's default time zone; for example, "0" gives 1970-01-01
	 * 00:00:00 in UTC. read is reset to false for every item.
	 */
	public static List<FeedbackItem> parseFeedbackListWithDate(String jsonString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<FeedbackItem> items = new ArrayList<FeedbackItem>();
		
		try {
			JSONArray array = new JSONArray(jsonString);
			for (int i=0; i<array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				FeedbackItem item = new FeedbackItem();
				item.content = obj.getString("content");
				item.type = item.source = Integer.valueOf(obj.getString("source"));
				String timeStr = obj.getString("time");
				// A non-numeric time throws NumberFormatException, which the JSONException handler
				// does not catch.
				long timeLong = Long.parseLong(timeStr);
				item.timestamp = timeLong;
				item.time = sdf.format(new Date(timeLong));
				
				new StringBuilder().append(timeStr)
					.append(": timeStr ")
					.append(timeLong)
					.append(": timeLong ")
					.append(new Date(timeLong))
					.append(": Date");

				item.read = false;
				items.add(item);
			}
			
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
	
	/**
	 * type and timestamp are not written; parsing the result with parseFeedbackList restores type
	 * from source. An element whose put throws is left out, and the others are still added.
	 */
	public static JSONArray toJsonArray(List<FeedbackItem> items) {
		JSONArray array = new JSONArray();
		for (int i=0; i<items.size(); i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("content", items.get(i).content);
				obj.put("time", items.get(i).time);
				obj.put("source", items.get(i).source);

				obj.put("read", items.get(i).read);

				array.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}
	
	/**
	 * Reads the calling package's versionName and versionCode, then starts MainActivity with
	 * FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context start it. If the package lookup
	 * throws, nothing is started and statusBarColor keeps its old value.
	 */
	public static void openFeedback(Context context, String productName, int statusBarColor) {
		try {
			PackageManager pm = context.getPackageManager();
			String appVersion = pm.getPackageInfo(context.getPackageName(), 0).versionName;
			String appVersionCode = String.valueOf(pm.getPackageInfo(context.getPackageName(), 0).versionCode);
			Intent intent = new Intent("feedback.intent.openactivity");
			intent.setClass(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("product_name", productName);
			intent.putExtra("product_version", appVersion);
			intent.putExtra("product_version_code", appVersionCode);
			intent.putExtra("status_bar_color", statusBarColor);
			context.startActivity(intent);
			FeedbackHelper.statusBarColor = statusBarColor;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Below KitKat this does nothing, and from Lollipop on it sets the window's status bar color
	 * directly. On KitKat it makes the bar translucent, pushes the first content child down by the
	 * bar height plus top, and puts a colored view of bar height at index 0.
	 */
	public static void tintStatusBar(Window window, int status_color, int top) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
						| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(status_color);
			} catch (Exception e) {
			} catch (NoSuchMethodError e) {
			}
		} else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
			ViewGroup contentView = ((ViewGroup)window.findViewById(android.R.id.content));
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	
			Context localContext = window.getContext();
			int statusBarHeight = 0;
			// The height is read from the platform dimen status_bar_height; if that is not found
			// it stays 0.
			int resId = localContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0) {
				statusBarHeight = localContext.getResources().getDimensionPixelSize(resId);
			}
	
			View contentViewChild = contentView.getChildAt(0);
			if (contentViewChild != null) {
				FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams)contentViewChild.getLayoutParams();
				// The margin is changed only for a child that sits above the bar and is not itself
				// bar height. For example, a bar height of 50 and a top of 10 set topMargin to 60.
				if ((childParams != null) && (childParams.topMargin < statusBarHeight) && (childParams.height != statusBarHeight)) {
					contentViewChild.setFitsSystemWindows(false);
					childParams.topMargin = (statusBarHeight + top);
					contentViewChild.setLayoutParams(childParams);
				}
			}
	
			View statusBar;
			// On a repeat call the bar added earlier is at index 0 with bar height, so it is
			// recolored instead of a second one being added.
			if (((contentViewChild = contentView.getChildAt(0)) != null) && (contentViewChild.getLayoutParams() != null) && (contentViewChild.getLayoutParams().height == statusBarHeight)) {
				contentViewChild.setBackgroundColor(status_color);
			} else {
				statusBar = new View(window.getContext());
				// -1 is MATCH_PARENT, so the bar spans the full width.
				ViewGroup.LayoutParams statusBarParams = new ViewGroup.LayoutParams(-1, statusBarHeight);
				statusBar.setBackgroundColor(status_color);
				contentView.addView(statusBar, 0, statusBarParams);
			}
		}
	}
	
	/**
	 * Returns true at the first entry in CONNECTED state, and false when the service is missing or
	 * no entry is connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean bRet = false;
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo[] infos = manager.getAllNetworkInfo();
			if (infos != null && infos.length > 0) {
				for (int i=0;i<infos.length;i++) {
					
					if (infos[i].getState() == NetworkInfo.State.CONNECTED)
					{
						bRet = true;
						break;
					}
				}
			}
		}
		
		return bRet;
	}
}
