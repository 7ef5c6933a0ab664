/*
 * Lets the user pick a replacement icon for an app from the drawables of a theme package, and
 * returns the chosen image as PNG bytes in the activity result. onCreate loads the theme for the
 * package named in the intent, builds an ordered list of drawable names and gets that package's
 * Resources. IconAdapter then turns the names into list rows: category headers, and rows of up to
 * five resource ids. Each icon row gets the shared click listener, which encodes the tapped image
 * and finishes. The adapter reads mIconName and mResources when it is constructed, so both must be
 * set before it is created.
 */
package com.gs8.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.theme.IconThemeLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.xml.sax.SAXException;

/**
 * 应用icon切换界面，可以切换应用icon为主题包里面的图片
 */
public class ChangeIconSelectActivity extends Activity
{
    /**
     * adapter
     */
    IconAdapter                     mIconAdapter;
    /** 主题 */
    IconThemeLoader                 mThemeUtil;
    /**
     * 默认一列5个图片
     */
    private final int               COLUMN_NUM = 5;
    /**
     * 主题包的一些资源文件名
     */
    ArrayList<String>               mIconName;
    /**
     * 包名
     */
    private String                  mPackageName;
    /**
     * 是否是分类显示的，也就是有category
     */
    private boolean                 mHasCategory;
    /**
     * listview
     */
    ListView                        mListView;
    /**
     * Resources对象
     */
    private Resources               mResources;
    /** 点击监听器 */
    private View.OnClickListener    mOnClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_icon_selected_activity);
        setTitle(getIntent().getStringExtra("app_name"));
        mPackageName = getIntent().getStringExtra("package_name");
        mThemeUtil = new IconThemeLoader(false);
        // If loading the theme fails for any reason, the activity closes at once, and the return
        // stops the rest of onCreate from running without a theme.
        try
        {
            mThemeUtil.loadTheme(this, mPackageName);
        }
        catch (PackageManager.NameNotFoundException e1)
        {
            finish();
            return;
        }
        catch (IOException e)
        {
            finish();
            return;
        }
        catch (SAXException e2)
        {
            finish();
            return;
        }
        catch (Exception e3)
        {
            finish();
            return;
        }
        // setupData needs the target package's own Resources to turn drawable names into numeric
        // resource ids.
        if (mResources == null)
        {
            PackageManager pm = getPackageManager();
            try
            {
                mResources = pm.getResourcesForApplication(mPackageName);
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }
        }
        try
        {
            // 主题的icon名字列表
            mIconName = mThemeUtil.getDrawableNames();
            if (mIconName == null || mIconName.size() == 0)
            {
                HashMap drawables = mThemeUtil.getDrawableMap();
                mIconName = new ArrayList<String>(drawables.keySet());
                // 按照文件名称排序
                Collections.sort(mIconName, new Comparator<String>()
                {
                    @Override
                    public int compare(String object1, String object2)
                    {
                        boolean calendar = object1.startsWith("calendar_") && object2.startsWith("calendar_");
                        boolean weather = object1.startsWith("sunrise_") && object2.startsWith("sunrise_");
                        boolean clock = object1.startsWith("today_") && object2.startsWith("today_");
                        // 同一前缀的图标按末尾的数字(1-31)排序
                        if (calendar || weather || clock)
                        {
                            int clock1 = 0;
                            // The suffix must be exactly "_" plus the number. "calendar_11" does
                            // not end with "_1", so i=1 is skipped and the loop stops at i=11. A
                            // result of 0 means the name has no suffix in 1..31.
                            for (int i = 1; i < 32; ++i)
                            {
                                if (object1.endsWith("_" + String.valueOf(i)))
                                {
                                    clock1 = i;
                                    break;
                                }
                            }
                            int clock2 = 0;
                            for (int i = 1; i < 32; ++i)
                            {
                                if (object2.endsWith("_" + String.valueOf(i)))
                                {
                                    clock2 = i;
                                    break;
                                }
                            }
                            // If either name lacks a numeric suffix, the comparison falls through
                            // to ordinary string order.
                            if (clock1 != 0 && clock2 != 0)
                            {
                                return clock1 - clock2;
                            }
                        }

                        return object1.compareTo(object2);
                    }

                });
                mHasCategory = false;
            }
            else
            {
                mHasCategory = true;
            }
        }
        catch (Exception e)
        {
        }

        mListView = (ListView) findViewById(R.id.change_icon_listview);
        mIconAdapter = new IconAdapter(ChangeIconSelectActivity.this);
        mListView.setAdapter(mIconAdapter);
        // The listener expects the clicked view to be an ImageView holding a BitmapDrawable. The
        // bitmap is PNG-encoded (PNG ignores the quality value) and returned as the "package_icon"
        // byte-array extra. The finally block finishes the activity whether or not encoding
        // succeeded; if it failed, no result was set.
        mOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 把选中的图标转成PNG数据返回
                Drawable selectedDrawable = ((ImageView) v).getDrawable();
                Bitmap iconBitmap = ((BitmapDrawable) selectedDrawable).getBitmap();
                ByteArrayOutputStream baos = null;
                try
                {
                    baos = new ByteArrayOutputStream();
                    iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] imageBytes = baos.toByteArray();
                    Intent intent = new Intent();
                    intent.putExtra("package_icon", imageBytes);
                    setResult(RESULT_OK, intent);
                }
                catch (Exception e)
                {
                }
                finally
                {
                    try
                    {
                        if (baos != null)
                        {
                            baos.close();
                        }
                    }
                    catch (Exception e)
                    {
                    }
                    ChangeIconSelectActivity.this.finish();
                }
            }
        };
    }

    /**
     * Ends this app's process when the activity is destroyed, so a later launch starts in a fresh
     * process and loads the theme again.
     */
    @Override
    protected void onDestroy()
    {
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }
    /**
     * Pause and resume are reported to the lifecycle tracker after the framework call.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        ActivityLifecycleTracker.onPause(this);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityLifecycleTracker.onResume(this);
    }
    /**
     * Each list item is a row held as a list of strings. A row is either a single "<>"-prefixed
     * category name, or up to COLUMN_NUM drawable resource ids stored as decimal strings.
     */
    public final class IconAdapter extends BaseAdapter
    {

        private ArrayList<ArrayList<String>> mList;
        protected LayoutInflater             mInflater;

        public IconAdapter(final Context context)
        {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            setupData();
        }

        /** 以"<>"开头的名字是分类标题 */
        private boolean isCategory(String category)
        {
            return category != null ? category.startsWith("<>") : false;
        }

        /**
         * Rebuilds mList from mIconName. For example, with ["<>Apps", "a", "x", "b"], where a and
         * b resolve to ids 101 and 102 but x resolves to nothing, the rows are [["<>Apps"],
         * ["101", "102"]].
         */
        private void setupData()
        {
            if (mList == null)
            {
                mList = new ArrayList<ArrayList<String>>();
            }
            else
            {
                mList.clear();
            }
            ArrayList<String> drawables = new ArrayList<String>();
            for (int i = 0; i < mIconName.size(); i++)
            {
                String icon_name = (String) mIconName.get(i);
                // A header first flushes any partial icon row, so icons from different categories
                // never share a row. The header is then added as its own one-element row.
                if (isCategory(icon_name))
                {
                    if (drawables.size() > 0)
                    {
                        mList.add(new ArrayList<String>(drawables));
                        drawables.clear();
                    }
                    drawables.add(icon_name);
                    mList.add(new ArrayList<String>(drawables));
                    drawables.clear();
                    continue;
                }
                else if (drawables.size() >= COLUMN_NUM)
                {
                    continue;
                }
                final int id = icon_name != null ? mResources.getIdentifier(icon_name, "drawable",
                        mPackageName) : 0;
                // getIdentifier returns 0 for a name that the package doesn't have. Such names are
                // skipped without leaving a gap in the row.
                if (id > 0)
                {
                    drawables.add(String.valueOf(id));
                }
                else
                {
                    continue;
                }
                // A row is flushed as soon as it reaches COLUMN_NUM ids.
                if (drawables.size() == COLUMN_NUM)
                {
                    mList.add(new ArrayList<String>(drawables));
                    drawables.clear();
                }
            }
            // Leftover icons after the last full row form a shorter final row.
            if (drawables.size() > 0)
            {
                mList.add(new ArrayList<String>(drawables));
                drawables.clear();
            }
        }

        @Override
        public int getCount()
        {
            return mList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Header rows and icon rows use different layouts. Because the adapter declares only one
         * view type, a recycled view may be of either kind, so each branch checks convertView's
         * type before reusing it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = null;
            ArrayList<String> drawables = mList.get(position);
            if (drawables.size() == 1 && isCategory(drawables.get(0)))
            {
                if (convertView != null && convertView instanceof TextView)
                {
                    view = convertView;
                }
                else
                {
                    view = mInflater.inflate(R.layout.text_view_item, null);
                }
                ((TextView) view).setText(drawables.get(0).substring(2));
            }
            else
            {
                if (convertView == null || convertView instanceof TextView)
                {
                    view = mInflater.inflate(R.layout.single_list_view_item, null);
                }
                else
                {
                    view = convertView;
                }
                ((IconSingleListItemView) view).bind(position, drawables, mPackageName,
                        mOnClickListener);
            }
            return view;
        }
    }

}
