/*
 * Shows a list of apps with check boxes, adds up a time gain for the checked ones, and can open
 * each checked app's system details screen before switching to an animated result panel.
 * onCreateView caches views and natural sizes, onResume starts a background AppLoadTask, and
 * UiHandler fills the adapter and texts on message 1. Checking items through the adapter updates
 * checkedStates and lifetime, which the settings launch and the request-2 result step then read.
 * Dragging the list at its top shrinks or restores the header icon and time text, and two
 * runnables finish that motion in ten steps after release.
 */
package com.calvetec.cleanup;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.adapter.CheckableListAdapter;
import com.calvetec.battery.MyAccessibilityService;
import com.calvetec.battery.R;
import com.calvetec.data.AppInfo2;
import com.calvetec.data.PrefsStore;
import com.calvetec.util.AppUtils;
import com.calvetec.util.DividerDecoration;
import com.calvetec.view.CirCleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BatteryFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, CheckableListAdapter.OnItemCheckedListener {

	UiHandler uiHandler;
	Activity activity;
	private FrameLayout rightPanel;
	private FrameLayout leftPanel;
	private TextView countText;
	private RecyclerView appList;
	private ImageView icon;
	TextView timeText;
	CirCleView circleView;
	private LinearLayout resultLayout;
	private LinearLayout topLayout;
	private TextView backButton;
	TextView summaryText;
	private LinearLayout.LayoutParams imageParams;
	private LinearLayout.LayoutParams textParams;
	private LinearLayoutManager layoutManager;

	private float density;
	ProgressRunnable progressRunnable;

	/**
	 * allApps is the adapter's item list; checkedStates, appTimes and the selected and unselected
	 * lists all refer to apps by their index in it.
	 */
	List<AppInfo2> allApps = new ArrayList<AppInfo2>();
	List<AppInfo2> selectedApps = new ArrayList<AppInfo2>();
	List<AppInfo2> unselectedApps = new ArrayList<AppInfo2>();

	private CheckableListAdapter adapter;
	private int defaultTopMargin = 0;

	private float touchStartY = 0;
	private float dragOffset = 0;
	private float lastDragDelta = 0;
	private float topLayoutHeight = 0;
	private float imageHeight = 0;
	private float imageWidth = 0;
	private float defaultTextSize = 0;
	private boolean dragDown = false;
	private boolean dragUp = false;
	/**
	 * Sum shown in the summary text: read from battery_lifetime in onCreateView, moved up or down
	 * by appTimes entries as items are checked, and set to 0 when no apps load.
	 */
	int lifetime = 0;
	int batteryLevel = 0;
	Map<Integer,Integer> appTimes = new HashMap<>();

	/**
	 * Header sizes during a drag; the expand and shrink runnables interpolate from the values held
	 * at release, and animSteps and shrinkSteps match the limit of 10 those runnables test
	 * against.
	 */
	private float dragWidth = 0;
	private float dragHeight = 0;
	private float animWidth = 0;
	private float animHeight = 0;
	private float animTextSize = 0;
	private int animTopMargin = 0;
	private int animSteps = 10;
	private int animStep = 0;
	private float shrinkSteps = 10;
	private float shrinkStep = 0;

	/**
	 * Set just before the settings screens are launched and cleared by the first request-2 result,
	 * so later results of the same batch do not repeat the result step.
	 */
	boolean waitingResult = false;
	Map<Integer,Boolean> checkedStates = new HashMap<>();
	/**
	 * Steps taken by the ring in the current cycle, shared by advanceProgress and
	 * ProgressRunnable.
	 */
	int progressCount = 0;

	// Opens the system app details screen for every checked app.
	static void openSelectedAppSettings(BatteryFragment fragment) {
		// Both lists are rebuilt from scratch; a position with no entry in checkedStates lands in
		// neither list.
		fragment.selectedApps.clear();
		fragment.unselectedApps.clear();
		for (int i = 0; i < fragment.allApps.size(); i++) {
			if (fragment.checkedStates.containsKey(i) && fragment.checkedStates.get(i)) {
				fragment.selectedApps.add(fragment.allApps.get(i));
			}
		}
		for (int i = 0; i < fragment.allApps.size(); i++) {
			if (fragment.checkedStates.containsKey(i) && !fragment.checkedStates.get(i)) {
				fragment.unselectedApps.add(fragment.allApps.get(i));
			}
		}
		if (fragment.selectedApps.size() <= 0) {
			Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.u), Toast.LENGTH_SHORT).show();
			return;
		}
		// The same Intent is reused with only its data URI changed per package, and every launch
		// uses request code 2, which onActivityResult handles.
		try {
			fragment.waitingResult = true;
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			for (int i = 0; i < fragment.selectedApps.size(); i++) {
				intent.setData(Uri.fromParts("package", fragment.selectedApps.get(i).packageName, null));
				fragment.startActivityForResult(intent, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Takes the result ring's first step.
	static void advanceProgress(BatteryFragment fragment) {
		// Counting this step shortens the next ProgressRunnable cycle: starting from 1, it takes
		// 50 more steps instead of 51 before resetting.
		fragment.circleView.step();
		fragment.progressCount++;
	}

	private static boolean isAccessibilityServiceEnabled(Context context) {
		// Entries in the enabled-services setting have the form package/class, so the match key is
		// this app's package plus the service's canonical name.
		String CONTENT = context.getPackageName() + "/" + MyAccessibilityService.class.getCanonicalName();
		int enabledFlag = 0;
		// If the setting is absent the flag stays 0 and the method returns false.
		try {
			enabledFlag = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		// Example: a value "a/x.A:pkg/x.S" splits into "a/x.A" and "pkg/x.S"; the loop returns
		// true on the first entry equal to the key, ignoring case.
		TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
		if (enabledFlag == 1) {
			String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			if (settingValue != null) {
				mStringColonSplitter.setString(settingValue);
				while (mStringColonSplitter.hasNext()) {
					String accessibilityService = mStringColonSplitter.next();
					if (accessibilityService.equalsIgnoreCase(CONTENT)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onItemChecked(int position,boolean checked) {
		// Only positions already present in checkedStates are updated; a new position is not added
		// here.
		if(checkedStates.containsKey(position)){
			checkedStates.put(position,checked);
		}
		// Example: lifetime 15 and appTimes {3=4}; checking position 3 gives 19, unchecking it
		// again gives 15.
		if(appTimes.containsKey(position)) {
			if(checked) {
				lifetime += appTimes.get(position);
			}else{
				lifetime -= appTimes.get(position);
			}
		}
		summaryText.setText(
			activity.getResources().getString(R.string.b)
				+ lifetime
				+ activity.getResources().getString(R.string.an)
		);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1: if the service is still not enabled, a full-width dialog pinned to the bottom
		// is shown, its confirm view wired to AccessibilityClickListener and its cancel view to
		// DismissClickListener.
		if(requestCode == 1){
			if(!isAccessibilityServiceEnabled(activity)) {
				final Dialog settingDialog = new Dialog(activity, R.style.b);
				View settingDialogView = View.inflate(activity, R.layout.v, null);
				settingDialog.setContentView(settingDialogView);
				settingDialog.setCanceledOnTouchOutside(true);
				settingDialog.setCancelable(true);
				Window dlgWindow = settingDialog.getWindow();
				WindowManager.LayoutParams lp = dlgWindow.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = activity.getResources().getDimensionPixelOffset(R.dimen.d);
				lp.gravity = Gravity.BOTTOM;
				dlgWindow.setAttributes(lp);
				settingDialog.show();
				FrameLayout ok = (FrameLayout) settingDialogView.findViewById(R.id.P);
				RelativeLayout cancel = (RelativeLayout) settingDialogView.findViewById(R.id.r);
				ok.setOnClickListener(new AccessibilityClickListener(this,settingDialog));
				cancel.setOnClickListener(new DismissClickListener(this,settingDialog));
			}
		}else if(requestCode == 2){
			// Each launched settings screen returns with code 2; the flag lets only the first of
			// them swap to the result panel.
			if (waitingResult) {
				waitingResult = false;
				leftPanel.setVisibility(View.GONE);
				rightPanel.setVisibility(View.VISIBLE);
				// The stored total grows by lifetime, so stored 30 plus lifetime 15 writes 45;
				// recordTime runs only when the new total is not 0.
				int cur = PrefsStore.getInt("add_advanced_time", 0) + lifetime;
				if (cur != 0) {
					AppUtils.recordTime("advanced_time");
				}
				PrefsStore.putInt("add_advanced_time", cur);
				// Both views start invisible but only resultLayout is faded in here, over 800 ms;
				// a listener added after start is still told of the end.
				resultLayout.setAlpha(0);
				circleView.setAlpha(0);
				ObjectAnimator animator = ObjectAnimator.ofFloat(resultLayout, ViewAnimator.ALPHA, resultLayout.getAlpha(), 1);
				animator.setDuration(800);
				animator.start();
				animator.addListener(new AnimatorEndListener(this));
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// R.id.S is the summary text, so tapping it opens the confirm dialog; R.id.j is the back
		// button.
		if(v.getId() == R.id.S) {
			final Dialog settingDialog = new Dialog(activity, R.style.b);
			View settingDialogView = View.inflate(activity, R.layout.n, null);
			settingDialog.setContentView(settingDialogView);
			settingDialog.setCanceledOnTouchOutside(true);
			settingDialog.setCancelable(true);
			Window dlgWindow = settingDialog.getWindow();
			WindowManager.LayoutParams lp = dlgWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = activity.getResources().getDimensionPixelOffset(R.dimen.d);
			lp.gravity = Gravity.BOTTOM;
			dlgWindow.setAttributes(lp);
			settingDialog.show();
			FrameLayout ok = (FrameLayout) settingDialogView.findViewById(R.id.P);
			RelativeLayout cancel = (RelativeLayout) settingDialogView.findViewById(R.id.r);
			ok.setOnClickListener(new ConfirmClickListener(this,settingDialog));
			cancel.setOnClickListener(new DismissClickListener(this,settingDialog));
		}else if(v.getId() == R.id.j){
			activity.onBackPressed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		activity = (AppCompatActivity) getActivity();
		View dashboard = inflater.inflate(R.layout.d, container, false);
		leftPanel = (FrameLayout)dashboard.findViewById(R.id.b);
		rightPanel = (FrameLayout)dashboard.findViewById(R.id.C);
		backButton = (TextView) dashboard.findViewById(R.id.j);
		backButton.setOnClickListener(this);
		resultLayout = (LinearLayout) dashboard.findViewById(R.id.D);
		circleView = (CirCleView) dashboard.findViewById(R.id.y);
		topLayout = (LinearLayout) dashboard.findViewById(R.id.ai);

		timeText = (TextView)dashboard.findViewById(R.id.aT);
		countText = (TextView)dashboard.findViewById(R.id.aK);
		// Shows a count of 0 until UiHandler writes the loaded count.
		countText.setText(
			0 + activity.getResources().getString(R.string.c)
		);
		// Paint size is in pixels; applyCircleLayout divides by density to pass it back in sp.
		defaultTextSize = timeText.getPaint().getTextSize();
		icon = (ImageView)dashboard.findViewById(R.id.af);
		appList = (RecyclerView) dashboard.findViewById(R.id.k);
		layoutManager = new LinearLayoutManager(activity);
		appList.setLayoutManager(layoutManager);
		appList.addItemDecoration(new DividerDecoration(0x1AFFFFFF));
		appList.setOnTouchListener(this);
		appList.setItemAnimator(new DefaultItemAnimator());
		adapter = new CheckableListAdapter(activity);
		adapter.setListener(this);
		appList.setAdapter(adapter);

		summaryText = (TextView)dashboard.findViewById(R.id.S);
		summaryText.setOnClickListener(this);
		// Stored as a long but kept as an int; 15 is used when nothing was saved.
		lifetime = (int) PrefsStore.getLong("battery_lifetime",15L);
		batteryLevel = PrefsStore.getInt("battery_level",0);
		imageParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
		textParams = (LinearLayout.LayoutParams) timeText.getLayoutParams();
		density = getResources().getDisplayMetrics().scaledDensity;

			uiHandler = new UiHandler();
			progressRunnable = new ProgressRunnable();
			// UNSPECIFIED specs let the icon and top layout report their natural size before any
			// layout pass; these sizes are the full, undragged header.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			icon.measure(w, h);
			imageHeight = icon.getMeasuredHeight();
			imageWidth = icon.getMeasuredWidth();

		topLayout.measure(w,h);
		topLayoutHeight = topLayout.getMeasuredHeight();

		// Cleared on every view creation, so checked states from an earlier view do not carry
		// over.
		checkedStates.clear();
			defaultTopMargin = (int) getResources().getDimension(R.dimen.c);
		return dashboard;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyAccessibilityService.release();
	}

	/**
	 * The icon's top margin and the text's bottom margin both take l. setTextSize(float) takes sp,
	 * so k in pixels is divided by density: 48 px at density 3 gives 16 sp.
	 */
	private void applyCircleLayout(float i,float j,float k,int l){
		imageParams.width = (int) i;
		imageParams.height = (int) j;
		imageParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		imageParams.topMargin = l;
		icon.setLayoutParams(imageParams);
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		textParams.bottomMargin = l;
		timeText.setLayoutParams(textParams);
		timeText.setTextSize(k / density);
	}

	@Override
	public void onResume() {
		new Thread(new AppLoadTask(this)).start();
		super.onResume();
	}

	// Shrinks or restores the header icon and time text while the list is dragged at its top.
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Header resizing happens only while the first item is fully visible, meaning the list is
		// at its top; otherwise false lets the RecyclerView scroll normally.
		int firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
		if(firstCompletelyVisiblePosition == 0){
			switch (e.getAction()){
				case MotionEvent.ACTION_DOWN:
					touchStartY = e.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Finger moving up shrinks the header; dragOffset keeps the largest delta so
					// far, so only a growing delta resizes.
					if(e.getY() < touchStartY){
						dragDown = false;
						dragUp = true;
						float delta = touchStartY - e.getY();
						if(dragOffset == 0){
							dragOffset = delta;
						}
						if(delta > 0 && dragOffset <= delta){
							dragOffset = delta;
							if((imageWidth - delta > 0) && (imageWidth - delta < imageWidth)){
								// animWidth works out to dragWidth. Example: imageHeight 200 and
								// delta 50 give height 150, a scale of 0.75 also applied to the
								// top margin and text size.
								dragWidth = (int)(imageWidth - delta);
								animWidth = imageWidth * dragWidth/imageWidth;
							}
							if((imageHeight - delta > 0) && (imageHeight - delta < imageHeight)) {
								dragHeight = (int)(imageHeight - delta);
								animHeight = imageHeight * dragHeight/imageHeight;
								animTopMargin =(int) (defaultTopMargin * dragHeight/imageHeight);
								animTextSize = defaultTextSize * dragHeight/imageHeight;
								applyCircleLayout(animWidth,animHeight, animTextSize,animTopMargin);
							}
							// Once delta reaches the full image size the header collapses to zero
							// and false hands the move to the list.
							if((imageWidth - delta < 0) || (imageWidth - delta >= imageWidth) || (imageHeight - delta <= 0) || (imageHeight - delta >= imageHeight)){
								animWidth = 0;
								animHeight =  0;
								animTopMargin = 0;
								animTextSize = 0;
								applyCircleLayout(animWidth, animHeight,animTextSize,animTopMargin);
								return false;
							}
							// Remaining height, e.g. 200 - 50 = 150, is the value a later downward
							// drag must pass before the header grows again.
							lastDragDelta = imageHeight - dragOffset;
							break;
						}
						// Fully collapsed and not growing further, so the event goes on to the
						// list.
						if(dragOffset >= imageHeight){
							return false;
						}
					}else{
						// Finger moving down restores the header, its height following delta
						// directly, so a 160 px pull after the example above gives 160 of 200.
						dragDown = true;
						dragUp = false;
						float delta = e.getY() - touchStartY;
						if(lastDragDelta == 0){
							lastDragDelta = delta;
						}
						if(lastDragDelta > 0 && lastDragDelta < delta){
							lastDragDelta = delta;
							if((imageWidth - delta > 0) && (imageWidth - delta < imageWidth)){
								animWidth =  imageWidth * delta/imageWidth;
							}
							if((imageHeight - delta > 0) && (imageHeight - delta < imageHeight)){
								animHeight = imageHeight * delta/imageHeight;
								animTopMargin = (int) (defaultTopMargin * delta/imageHeight);
								animTextSize = defaultTextSize * delta/imageHeight;
								applyCircleLayout(animWidth, animHeight, animTextSize,animTopMargin);
							}
							// Past the full image size the header snaps to its measured size with
							// the default margin and text size.
							if((imageWidth - delta < 0) || (imageWidth - delta >= imageWidth) || (imageHeight - delta <= 0) || (imageHeight - delta >= imageHeight)){
								animWidth = imageWidth;
								animHeight = imageHeight;
								animTopMargin = (int) getResources().getDimension(R.dimen.c);
								animTextSize = defaultTextSize;
								applyCircleLayout(animWidth, animHeight,animTextSize,animTopMargin);
							}
							// Mirrors the up-drag bookkeeping so a following up-drag starts from
							// the current size.
							dragOffset = imageHeight - delta;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// On release the last direction picks the animation; step 1 starts the
					// ten-step run, and false leaves the event unconsumed.
					if(dragDown && (animTextSize <= defaultTextSize)){
						animStep = 1;
						icon.post(new ExpandRunnable());
						return false;
					}
					if(dragUp && (animTextSize >= 0)){
						shrinkStep = 1;
						icon.post(new ShrinkRunnable());
						return false;
					}
					break;
			}
			// Any other event is consumed while the list is at its top.
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Created on the main thread in onCreateView, so its default constructor ties it to the main
	 * looper and view updates run there.
	 */
	final class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				// With no apps, lifetime is zeroed before the summary is built from it.
				if(allApps.size() <= 0){
					lifetime = 0;
					timeText.setText(
						activity.getResources().getString(R.string.e)
					);
				}
				summaryText.setText(
					activity.getResources().getString(R.string.b)
						+ " "
						+ lifetime
						+ " "
						+ activity.getResources().getString(R.string.an)
				);
				countText.setText(
					allApps.size()
					+ activity.getResources().getString(R.string.c)
				);
				adapter.setItems(allApps);
				adapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Each run applies shrinkStep and reposts itself after 5 ms; width 150 gives 135 at step 1 and
	 * 0 at step 10, so the eleventh run only records the collapsed state.
	 */
	final class ShrinkRunnable implements Runnable {
		@Override
		public void run() {
			if((shrinkStep <= 0) || (shrinkStep > 10)){
				animWidth = 0;
				animHeight =  0;
				animTopMargin = 0;
				animTextSize = 0;
				// dragOffset at imageHeight marks the header collapsed for the next up-drag, and
				// lastDragDelta 0 lets the next down-drag start fresh.
				dragOffset = imageHeight;
				lastDragDelta = 0;
			}else{
				shrinkAppIcon();
				icon.postDelayed(new ShrinkRunnable(),5);
				shrinkStep++;
			}
		}
	}

	/**
	 * Same ten-step pattern toward the measured size; step 10 lands exactly on imageWidth and
	 * imageHeight.
	 */
	final class ExpandRunnable implements Runnable {
		@Override
		public void run() {
			if((animStep > 10) || (animStep <= 0)){
				animWidth = imageWidth;
				animHeight =  imageHeight;
				animTopMargin = (int) getResources().getDimension(R.dimen.c);
				animTextSize = defaultTextSize;
				// lastDragDelta at imageHeight and dragOffset at 0 are the bookkeeping for a fully
				// expanded header.
				lastDragDelta = imageHeight;
				dragOffset = 0;
			}else{
				expandAppIcon();
				icon.postDelayed(new ExpandRunnable(),5);
				animStep++;
			}
		}
	}

	/**
	 * Steps the ring once per post for 51 steps (counts 0 to 50), then resets it and starts the
	 * next cycle after 1000 ms, reposting itself each time.
	 */
	final class ProgressRunnable implements Runnable {
		@Override
		public void run() {
			if(progressCount < 51){
				circleView.step();
				circleView.post(progressRunnable);
				progressCount++;
			}else{
				progressCount = 0;
				circleView.reset();
				circleView.postDelayed(progressRunnable,1000);
			}
		}
	}

	/**
	 * Linear interpolation from the release-time values toward zero; the anim fields themselves
	 * stay fixed during the run.
	 */
	private void shrinkAppIcon() {
		 applyCircleLayout(
			animWidth - shrinkStep * animWidth / shrinkSteps,
			 animHeight - shrinkStep * animHeight / shrinkSteps,
			 animTextSize - shrinkStep * (animTextSize) / shrinkSteps,
			 (int) (animTopMargin - shrinkStep * animTopMargin / shrinkSteps)
		 );
	}

	/**
	 * Linear interpolation toward the measured size; the margin term is integer arithmetic, so 10
	 * toward 30 at step 1 gives 10 + 20/10 = 12.
	 */
	private void expandAppIcon(){
		applyCircleLayout(
			animWidth + animStep * (imageWidth - animWidth) / animSteps,
			animHeight + animStep * (imageHeight - animHeight) / animSteps,
			animTextSize + animStep * (defaultTextSize - animTextSize) / animSteps,
			animTopMargin + animStep * (defaultTopMargin - animTopMargin) / animSteps
		);
	}

}
