/*
 * Lets the user rename one launcher icon and change its picture, then sends the outcome to the
 * rest of the launcher as a broadcast. The static startActivity packs the icon's id, title,
 * bitmap, component and icon resource into extras, and onCreate reads them back and shows them. A
 * grid of tiles then offers four kinds of change: reset to the app's own icon, mask the current
 * picture with a template shape, take a picture from the gallery (with a crop step), or take one
 * from an icon pack. Several fields carry state between these steps. tempBitmap holds the latest
 * plain picture, tempIconBase holds that picture on a white base, and isAddIconBase picks which of
 * the two a template masks. On OK, the typed name and the bitmap the ImageView is showing are
 * broadcast, together with the reset and drawer flags.
 */
package com.gs8.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.gs8.launcher.graphics.LauncherIcons;
import com.gs8.launcher.util.BitmapUtil;
import com.gs8.launcher.util.FileUtil;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.theme.IconPackChooser;
import com.midelor.util.LauncherCleanup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own listener for clicks, focus and editor actions, but only onClick uses view ids to
 * tell the two bottom buttons apart.
 */
public class EditInfoActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, ActivityCompat.OnRequestPermissionsResultCallback {

	EditText editIconName;
	ImageView appIcon;
	private Button editCancel;
    private Button editOK;

    private InputMethodManager mInputMethodManager;
    /**
     * Drawable ids for the grid tiles, filled in onCreate. Position carries meaning here: index 0
     * is reset, the last entry picks a picture, the one before it opens an icon pack, and every
     * other entry is a template mask.
     */
    ArrayList<Integer> mDatas = new ArrayList<Integer>();
    private RecyclerView TemplateList;
    private TemplateListAdapter mTemplateListAdapter;
	private CheckBox mCheckBox;

	interface OnItemClickListener {
		/**
		 * ITEM点击回调
		 *
		 * @param position 点击位置
		 */
		void onItemClick(int position);
	}

	/**
	 * Binds mDatas to the grid tiles. Each tile stores its position as its tag, so one shared
	 * click listener can report which tile was tapped.
	 */
	final class TemplateListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

		private OnItemClickListener mOnItemClickListener = null;

		public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
			this.mOnItemClickListener = onItemClickListener;
		}

		@Override
		public final int getItemCount() {
			return mDatas.size();
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(EditInfoActivity.this).inflate(R.layout.edit_info_template_item, parent, false);
			v.setOnClickListener(this);
			return new TemplateListHolder(v);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			TemplateListHolder templateListHolder = (TemplateListHolder) holder;
			Drawable d = getResources().getDrawable(mDatas.get(position));
			templateListHolder.iv.setImageDrawable(d);
			// Only the last two tiles get a caption. With the 15 entries set in onCreate, position
			// 14 shows the picture caption and position 13 shows the icon-pack caption.
			if (position == mDatas.size() - 1) {
				templateListHolder.tv.setText(getResources().getString(R.string.edit_app_icon_pic));
			} else if (position == mDatas.size() - 2) {
				templateListHolder.tv.setText(getResources().getString(R.string.edit_app_icon_pack));
			} else {
				templateListHolder.tv.setVisibility(View.GONE);
			}
			// onClick reads this tag back with an Integer cast, so the tag must stay a boxed
			// position.
			holder.itemView.setTag(position);
		}

		@Override
		public final void onClick(View view) {
			// Taps are ignored until setOnItemClickListener has registered a listener.
			if (this.mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick((Integer) view.getTag());
			}
		}
	}

	final class TemplateListHolder extends RecyclerView.ViewHolder {

		private ImageView iv;
		private TextView tv;

		public TemplateListHolder(View itemView) {
			super(itemView);
			iv = (ImageView) itemView.findViewById(R.id.template_item);
			tv = (TextView) itemView.findViewById(R.id.tv_template);
		}
	}

	/**
	 * Request codes that onActivityResult matches. A successful REQUEST_PICK_IMAGE result starts a
	 * crop request, which later comes back as REQUEST_CROP_PICK.
	 */
	private static final int REQUEST_PICK_IMAGE = 15;
	private static final int REQUEST_CROP_PICK = 16;
	private static final int REQUEST_ICON_PACK = 17;

	private int itemType;
    private long id;
    private String title;
	Bitmap icon;
	ComponentName mComponentName;
	Intent.ShortcutIconResource mShortcutIconResource;

    /**
     * The file the crop activity is told to write into. When the crop result carries no URI, the
     * picture is read from this file instead.
     */
    private String tempFile;
    /**
     * Writes extras under the same keys onCreate reads. FLAG_ACTIVITY_NEW_TASK is set so a context
     * that is not an activity can start the screen. Passing a null componentName makes onCreate
     * treat the item as type 1.
     */
    public static void startActivity(Context context, long infoId, String title, Bitmap icon, ComponentName componentName, boolean isWorkspace, Intent.ShortcutIconResource iconResource) {

        Intent intent = new Intent(context, EditInfoActivity.class);
        intent.putExtra("icon_id", infoId);
        intent.putExtra("icon_title", title);
        intent.putExtra("icon_bitmap", icon);
        intent.putExtra("icon_resource", iconResource);
        intent.putExtra("component_name", componentName);
        intent.putExtra("launcher_state", isWorkspace);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

	CheckBox mAddIconBase;
	private Toolbar toolbar;
    /**
     * Never set to true in this class, so picking an image always goes on to the crop step.
     */
    private boolean isNoCrop = false;
    private boolean isWorkspace = false;
    /**
     * isApplyInDrawer mirrors the drawer checkbox. isReset is set by the reset tile and cleared by
     * the template tiles. isAddIconBase mirrors the base checkbox and is cleared whenever a new
     * picture arrives.
     */
    boolean isApplyInDrawer = false;
    boolean isReset = false;
    boolean isAddIconBase = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result skips every branch and only reaches the superclass call.
		if (resultCode != RESULT_OK) {
		} else if (requestCode == REQUEST_PICK_IMAGE) {
			if (data != null) {
				Uri selectedImage = data.getData();
				// The timestamp gives each crop output its own file name under the base path. The
				// directory is created first so the crop activity has somewhere to write.
				final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddhh-mm-ss", Locale.SIMPLIFIED_CHINESE);
				String cropPath = FileUtil.getBasePath();
				tempFile = cropPath + "/launcher_" + simpleDateFormat.format(new Date()) + ".png";
				File dirFile = new File(cropPath);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				if (!isNoCrop) {
					// Asks a crop activity for a square image at the icon size, saved as a PNG to
					// tempFile.
					Intent cropIntent = new Intent("com.android.camera.action.CROP");
					cropIntent.setDataAndType(selectedImage, "image/*");
					cropIntent.putExtra("crop", "true");
					cropIntent.putExtra("aspectX", 1);
					cropIntent.putExtra("aspectY", 1);
					int size = (int) getResources().getDimension(R.dimen.app_icon_size);
					cropIntent.putExtra("outputX", size);
					cropIntent.putExtra("outputY", size);
					cropIntent.putExtra("scale", true);
					cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFile)));
					cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
					Utilities.startActivityForResultSafely(EditInfoActivity.this, cropIntent, REQUEST_CROP_PICK);
				}
			}
		} else if (requestCode == REQUEST_CROP_PICK) {
			if (data != null) {
				Uri selectedImage = data.getData();
				Bitmap resize;
				try {
					if (selectedImage != null) {
						int size = (int) getResources().getDimension(R.dimen.app_icon_size);
						// A content URI is decoded through the resolver, and any other scheme is
						// decoded from its path at icon size. In both cases a non-null result is
						// resampled for icon use.
						resize = "content".equals(selectedImage.getScheme()) ? decodeContentUri(selectedImage)
								: BitmapUtil.getBitmap(selectedImage.getPath(), size, size);
						if (resize != null) {
							resize = Utilities.resampleIconBitmap(resize, EditInfoActivity.this);
						}
					} else {
						resize = BitmapUtil.getBitmap(tempFile);
					}
					if (resize == null) {
						Toast.makeText(EditInfoActivity.this, R.string.invalid_file, Toast.LENGTH_SHORT).show();
					} else {
						// A new picture replaces both icon and tempBitmap. Unchecking the box
						// fires its listener, which calls setAddIconBase(false) and so shows this
						// new tempBitmap.
						icon = resize;
						tempBitmap = icon;
						appIcon.setImageBitmap(icon);
						isAddIconBase = false;
						if (mAddIconBase.isChecked()) {
							mAddIconBase.setChecked(false);
						}
					}
				} catch (Exception e) {
				}
			}
		} else if (requestCode == REQUEST_ICON_PACK) {
			if (data != null) {
				// If the extra is missing, iconBytes is null and reading its length throws. The
				// catch below absorbs that, so the shown icon stays as it was.
				final byte[] iconBytes = data.getByteArrayExtra("package_icon");
				try {
					icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
					tempBitmap = icon;
					appIcon.setImageBitmap(icon);
					isAddIconBase = false;
					if (mAddIconBase.isChecked()) {
						mAddIconBase.setChecked(false);
					}
				} catch (Exception e) {
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * tempBitmap is the latest plain picture, which the base checkbox returns to when unchecked.
	 * tempIconBase is the last result drawn on a white base.
	 */
	Bitmap tempBitmap;
	Bitmap tempIconBase;
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.edit_cancel:
				finish();
				break;
			case R.id.edit_ok:
				// Resetting an item with no component (type 1) broadcasts nothing; the screen
				// simply closes.
				if (itemType == 1 && isReset) {
					finish();
					return;
				}
				Intent intent1 = new Intent();
				intent1.putExtra("icon_id", id);
				intent1.putExtra("icon_title", editIconName.getText().toString().trim());
				// A bitmap is sent unless this is a reset of an app with no stored custom icon for
				// its package and class. mComponentName is only read when isReset is true, and
				// type 1 resets have already returned above, so it is non-null there. The bitmap
				// sent is whatever the ImageView shows, including template or base results.
				if (!isReset || ChangeIconPreference.getInstance(EditInfoActivity.this).getValue(mComponentName.getPackageName(), mComponentName.getClassName()) != null) {
					Drawable PresentDrawable = appIcon.getDrawable();
					Bitmap PresentIcon = null;
					if (PresentDrawable instanceof BitmapDrawable) {
						PresentIcon = ((BitmapDrawable) PresentDrawable).getBitmap();
					} else if (PresentDrawable instanceof StateListDrawable) {
						PresentIcon = ((BitmapDrawable) PresentDrawable.getCurrent()).getBitmap();
					}
					intent1.putExtra("icon_bitmap", PresentIcon);
				}
				intent1.putExtra("component_name", mComponentName);
				intent1.putExtra("isApplyInDrawer", isApplyInDrawer);
				intent1.putExtra("isReset", isReset);
				// Receivers match on this action. The extra keys match those used by
				// startActivity, plus the two flags.
				intent1.setAction("com.welrovan.s8.galaxys.launcher_editinfo_action");
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendBroadcast(intent1);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode moves the window instead of resizing it when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // setStatusBarColor needs API 21, so the status-bar colouring runs only on Lollipop or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor ("#03a9f4"));
		}
		setContentView(R.layout.edit_info_act);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar bar = getSupportActionBar();
		bar.show();
		toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setTitle(R.string.quickmenu_edit_dialog_title);
        editIconName = (EditText) findViewById(R.id.edit_icon_name);
		appIcon = (ImageView) findViewById(R.id.info_icon);
		editCancel = (Button) findViewById(R.id.edit_cancel);
        editOK = (Button) findViewById(R.id.edit_ok);
		mCheckBox = (CheckBox) findViewById(com.google.android.material.R.id.checkbox);
		mAddIconBase = (CheckBox) findViewById(R.id.checkbox2);
		TemplateList = (RecyclerView) findViewById(R.id.template_list);
		// Four columns, so the 15 tiles fill four rows.
		final GridLayoutManager manager = new GridLayoutManager(this, 4);
		TemplateList.setLayoutManager(manager);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		id = intent.getLongExtra("icon_id", -1L);
		icon = intent.getParcelableExtra("icon_bitmap");
		title = intent.getStringExtra("icon_title");
		mComponentName = intent.getParcelableExtra("component_name");
		isWorkspace = intent.getBooleanExtra("launcher_state", false);
		mShortcutIconResource = intent.getParcelableExtra("icon_resource");
		tempBitmap = icon;
		appIcon.setImageBitmap(icon);
		// Items without a component are type 1; onClick uses this to end a reset without
		// broadcasting.
		if (mComponentName == null) {
			itemType = 1;
		} else {
			itemType = 0;
		}
		Drawable drawable = getResources().getDrawable(R.drawable.edit_info_logo);
		drawable.setBounds(0, 0, Utilities.pxFromDp(15, getResources().getDisplayMetrics()), Utilities.pxFromDp(15, getResources().getDisplayMetrics()));
		editIconName.setCompoundDrawables(drawable, null, null, null);

		editIconName.setText(title);
		// Outside the workspace, the drawer checkbox is hidden and the base checkbox loses its
		// right margin.
		if (!isWorkspace) {
			mCheckBox.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 0;
			mAddIconBase.setLayoutParams(params);
		} else {
			mCheckBox.setVisibility(View.VISIBLE);
		}
		// Order matters. Index 0 must stay the reset tile and the last two must stay the icon-pack
		// and picture tiles, because both the adapter and the click handler find them by position.
		mDatas.add(R.drawable.ic_reset);
		mDatas.add(R.drawable.template_1);
		mDatas.add(R.drawable.template_2);
		mDatas.add(R.drawable.template_3);
        mDatas.add(R.drawable.edit_icon_teardrop);
        mDatas.add(R.drawable.edit_icon_squircle);
        mDatas.add(R.drawable.edit_icon_ios_shape);
        mDatas.add(R.drawable.edit_icon_s8_shape);
		mDatas.add(R.drawable.template_4);
		mDatas.add(R.drawable.template_5);
		mDatas.add(R.drawable.template_6);
		mDatas.add(R.drawable.template_7);
		mDatas.add(R.drawable.template_8);
		mDatas.add(R.drawable.icon_pack);
		mDatas.add(R.drawable.select_pic);
		mTemplateListAdapter = new TemplateListAdapter();
		TemplateList.setAdapter(mTemplateListAdapter);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTemplateListAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final int position) {
				if (position == 0) {
					resetIcon();
				} else if (position == mDatas.size() - 1) {
					pickImage();
				} else if (position == mDatas.size() - 2) {
					showIconPackChooser();
				} else {
					// Picking a template clears isReset, so OK sends the masked bitmap.
					isReset = false;
					applyTemplate(position);
				}
			}
		});
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isApplyInDrawer = isChecked;
			}
		});
		editCancel.setOnClickListener(this);
		editOK.setOnClickListener(this);
		mAddIconBase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setAddIconBase(isChecked);
			}
		});
        editIconName.setOnFocusChangeListener(this);
        editIconName.setSelectAllOnFocus(true);
        editIconName.setOnEditorActionListener(this);
        // onCreateActionMode returns false, which stops the text-selection action mode from
        // starting.
        editIconName.setCustomSelectionActionModeCallback(mActionModeCallback);
        EditText nameField = this.editIconName;
        int inputType = nameField.getInputType();
        // Adds no-suggestions and sentence-capitalisation flags on top of the field's existing
        // input type.
        nameField.setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS 
									| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);;
        editIconName.setFocusableInTouchMode(true);
	}

	// Restores the original icon and label of the app.
	private void resetIcon() {
		// Unchecking the box runs setAddIconBase(false) first; the reset picture below then
		// replaces what it shows.
		isReset = true;
		if (mAddIconBase.isChecked()) {
			mAddIconBase.setChecked(false);
		}
		Bitmap bitmap = null;
		try {
			// Prefers the shortcut's own icon resource and falls back to the icon cache's themed
			// icon for the component.
			if (mShortcutIconResource != null) {
				bitmap = LauncherIcons.createIconBitmap(mShortcutIconResource, this);
			}
			if (bitmap == null) {
				bitmap = LauncherAppState.getInstance(this).getIconCache()
						.getThemeIconFromIconCache(mComponentName);
			}
			if (bitmap != null) {
				appIcon.setImageBitmap(bitmap);
				if (mComponentName != null) {
					PackageManager packageManager = getPackageManager();
					PackageInfo packageInfo = packageManager.getPackageInfo(mComponentName.getPackageName(), 0);
					// The label is the app's application label, and the cursor is moved to its
					// end. If the package is not found, the reset picture stays shown but
					// tempBitmap and the label keep their previous values.
					editIconName.setText(packageInfo.applicationInfo.loadLabel(packageManager));
					editIconName.setSelection(packageInfo.applicationInfo.loadLabel(packageManager).length());
				}
				tempBitmap = bitmap;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// Draws the selected template and keeps only the parts covered by the icon.
	private void applyTemplate(int position) {
		// Masks the picture on its white base when that box is on, and the plain picture
		// otherwise.
		icon = isAddIconBase ? tempIconBase : tempBitmap;
		Bitmap source = icon;
		Bitmap template = BitmapFactory.decodeResource(getResources(), mDatas.get(position));
		float[] iconScaleXY = Utilities.getIconScaleXY(icon);
		float scaleX = iconScaleXY[0];
		float scaleY = iconScaleXY[1];
		Bitmap scaledTemplate;
		Bitmap result;
		int left;
		int top;
		// When getIconScaleXY reports 1 on both axes, the template is stretched to the icon's full
		// size at the origin. Otherwise it is shrunk by scaleX on both axes and centred. For
		// example, a 192 px icon with scaleX 0.75 gives a 144 px template at left = top = (192 -
		// 144) / 2 = 24.
		if (scaleX == 1.0f && scaleY == 1.0f) {
			scaledTemplate = scaleBitmap(template, icon.getWidth(), icon.getHeight());
			result = Bitmap.createBitmap(scaledTemplate.getWidth(), scaledTemplate.getHeight(), Bitmap.Config.ARGB_8888);
			left = 0;
			top = 0;
		} else {
			scaledTemplate = scaleBitmap(template, (int) (source.getWidth() * scaleX), (int) (source.getHeight() * scaleX));
			result = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			left = (source.getWidth() - (int) (source.getWidth() * scaleX)) / 2;
			top = left;
		}
		Canvas canvas = new Canvas(result);
		canvas.drawARGB(0, 0, 0, 0);
		Paint paint = new Paint();
		paint.setColor(0xFF424242);
		paint.setAntiAlias(true);
		Rect dst = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
		Rect src = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(scaledTemplate, left, top, paint);
		// The template is drawn first. With SRC_IN, the source then appears only where the
		// template has alpha, so the picture takes the template's shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, src, dst, paint);
		canvas.setBitmap(null);
		// Only the view changes here; icon and tempBitmap keep their values, and OK reads the
		// masked result from the view.
		appIcon.setImageBitmap(result);
	}

	private void showIconPackChooser() {
		IconPackChooser chooser = new IconPackChooser();
		chooser.init();
		// Handles a picked icon the same way as the REQUEST_ICON_PACK result: the picture replaces
		// icon and tempBitmap, and the base box is unchecked.
		chooser.show(this, new IconPackChooser.OnIconPickedListener() {
			@Override
			public void onIconPicked(Bitmap bitmap) {
				icon = bitmap;
				tempBitmap = icon;
				appIcon.setImageBitmap(icon);
				isAddIconBase = false;
				if (mAddIconBase.isChecked()) {
					mAddIconBase.setChecked(false);
				}
			}
		});
	}

	private void pickImage() {
		try {
			Intent intent = new Intent().setType("image/*");
			// Uses ACTION_GET_CONTENT below KitKat and ACTION_PICK on later versions, wrapped in a
			// chooser. The result arrives as REQUEST_PICK_IMAGE.
			intent.setAction(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? Intent.ACTION_GET_CONTENT
					: Intent.ACTION_PICK);
			Utilities.startActivityForResultSafely(this,
					Intent.createChooser(intent, getString(R.string.select_image)), REQUEST_PICK_IMAGE);
		} catch (Exception e) {
		}
	}

	private Bitmap decodeContentUri(Uri uri) throws IOException {
		// The stream is closed in finally whether or not decoding succeeds. decodeStream returns
		// null for data it cannot decode, and the caller reports that as an invalid file.
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	// Places the current icon, shrunk, on a white base, or shows the plain icon again.
	private void setAddIconBase(boolean isAddIconBase) {
		this.isAddIconBase = isAddIconBase;
		if (isAddIconBase) {
			// Uses the picture currently shown rather than tempBitmap, so a template result can
			// also be placed on a base.
			Drawable drawable = appIcon.getDrawable();
			if (drawable instanceof BitmapDrawable) {
				icon = ((BitmapDrawable) appIcon.getDrawable()).getBitmap();
			} else if (drawable instanceof StateListDrawable) {
				icon = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
			}
			double width = icon.getWidth();
			double height = icon.getHeight();
			Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), icon.getConfig());
			// The base is 90% of the icon and the picture is drawn at 80%, centred. For a 192 px
			// icon the base is 172 px, the scaled width is 153.6, and the offset is (int)((172 -
			// 153.6) / 2) = 9.
			Bitmap base = Bitmap.createBitmap((int) (width * 0.9), (int) (height * 0.9), icon.getConfig());
			base.eraseColor(Color.WHITE);
			Paint paint = new Paint();
			paint.setColor(0xFF424242);
			paint.setAntiAlias(true);
			Canvas canvas = new Canvas(base);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawARGB(0, 0, 0, 0);
			canvas.save();
			float scaledWidth = icon.getWidth() * 0.8f;
			// Falls back to an offset of 1 when the scaled picture would not be smaller than the
			// base.
			float offset = scaledWidth < base.getWidth() ? (int) ((base.getWidth() - scaledWidth) / 2.0f) : 1;
			canvas.translate(offset, offset);
			canvas.scale(0.8f, 0.8f);
			canvas.drawBitmap(icon, 0.0f, 0.0f, paint);
			canvas.restore();
			appIcon.setImageBitmap(base);
			// tempIconBase keeps this result for applyTemplate. tempBitmap is left alone, so
			// unchecking the box brings back the plain picture.
			tempIconBase = base;
			canvas.setBitmap(null);
			return;
		}
		appIcon.setImageBitmap(tempBitmap);
	}

	/**
	 * Returns a filtered copy scaled by separate x and y factors. For example, 100x50 resized to
	 * 200x200 scales by 2 and 4. A null bitmap gives null.
	 */
	static Bitmap scaleBitmap(Bitmap bitmap, int desWidth, int desHeight) {

		if (bitmap == null) {
			return null;
		}

		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(desWidth / (float) width, desHeight / (float) height);

		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}
	};

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		boolean flag;
		// 6 is the IME done action. It hides the keyboard and consumes the event; any other action
		// is passed on.
		if (i == 6) {
			mInputMethodManager.hideSoftInputFromWindow(editIconName.getWindowToken(), 0);
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		if (flag) {
			// Gaining focus toggles the soft keyboard; losing focus does nothing here.
			mInputMethodManager.toggleSoftInput(0, 2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs LauncherCleanup.release after the superclass has finished tearing down the
		// activity.
		LauncherCleanup.release(EditInfoActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to ActivityLifecycleTracker; onResume reports the matching resume.
        ActivityLifecycleTracker.onPause(this);
    }

    @Override
	public void onRequestPermissionsResult(int i, String[] as, int[] ai) {
		super.onRequestPermissionsResult(i, as, ai);
		// For request code 1, an empty or non-granted result (0 is PERMISSION_GRANTED) closes the
		// screen.
		if (i == 1 && (ai.length <= 0 || ai[0] != 0)) {
			finish();
		}
	}

	@Override
    protected void onResume() {
		super.onResume();
        ActivityLifecycleTracker.onResume(this);
	}
}
