/*
 * Binds theme cards into a grid, each sized from the screen width and column count. For installed
 * themes it shows a preview drawable from the theme package, else the app icon on a random colored
 * card, else a placeholder. A preview file on disk, a Picasso-loaded previewUrl or a built-in
 * drawable chosen by package name can then replace that image. Decoded bitmaps are cached per
 * package, and the applied card is remembered so replaceTheme can clear its flag.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.DeviceUtils;
import com.welrovan.theme.store.util.PreviewFiles;
import com.welrovan.theme.store.util.RoundRectImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ThemeGridAdapter
        extends BaseAdapter
{
  /**
   * Shown when a preview can't be loaded, and used as Picasso's placeholder.
   */
  private static final int placeholderRes = R.drawable.s;
  
  /**
   * Drawable names tried in order inside a theme package when its "theme_preview1" string resource
   * names no drawable.
   */
  public static final String[] previewNames = new String[] { "theme_preview1", "theme_preview", "preview", "preview1", "themepreview" };
  /**
   * One of these card colors is picked at random per package for icon-only cards.
   */
  private final Integer[] backgroundColors = new Integer[] { Integer.valueOf(-9122305), Integer.valueOf(-1379187), Integer.valueOf(-80821), Integer.valueOf(-1399809) };
  Context context;
  /**
   * Never set to true here, so Picasso requests always get HIGH priority.
   */
  private boolean fitCenterMode = false;
  /**
   * Keeps each package's card color so a rebound card shows the same color.
   */
  HashMap<String, Integer> iconColors;
  private int itemHeight;
  private int itemWidth;
  protected LayoutInflater inflater;
  private HashMap<String, Bitmap> iconCache;
  /**
   * One-slot arrays keyed by package and shared by loadPreviewBitmap and loadPackageBitmap, so
   * whichever method fills the slot first serves both.
   */
  private HashMap<String, Bitmap[]> packageBitmapCache;
  private PackageManager packageManager;
  /**
   * Position and theme of the last bound card whose theme was applied. It is -1 until such a card
   * is bound, and getView does not reset it.
   */
  private int selectedPosition = -1;
  private ThemeInfo selectedTheme;
  private List<ThemeInfo> themes;
  private int columnCount;
  
  public ThemeGridAdapter(Context context, List<ThemeInfo> themes)
  {
    this.context = context;
    this.packageBitmapCache = new HashMap();
    this.iconCache = new HashMap();
    this.iconColors = new HashMap();
    this.packageManager = context.getPackageManager();
    this.themes = themes;
    this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    
    // 判断屏幕宽度
    this.columnCount = this.context.getResources().getInteger(R.integer.b);
    if (DeviceUtils.isLargeScreen(context)) {
      // Large screens get at least three columns.
      this.columnCount = Math.max(3, columnCount);
    }
    // Leaves a 14dp gap before, between and after the columns; width 1080, density 3 and 3 columns
    // give (1080 - 14*4*3)/3 = 304 px.
    this.itemWidth = ((int)((ScreenConfig.screenWidth - 14.0F * 
      (this.columnCount + 1) * ScreenConfig.density) / this.columnCount));
    
    // Cards keep a 1.78 height-to-width ratio, so 304 px wide gives 541 px tall.
    this.itemHeight = ((int)(this.itemWidth * 1.78F));
  }
  
  /**
   * Decodes the preview file at card size into the package's cache slot. If the slot is already
   * filled, including by loadPackageBitmap, that bitmap is returned instead.
   */
  private Bitmap loadPreviewBitmap(int position, String previewPath)
  {
    String packageName = ((ThemeInfo)this.themes.get(position)).packageName;
    Bitmap[] bitmaps = (Bitmap[])this.packageBitmapCache.get(packageName);
    if (bitmaps == null)
    {
      bitmaps = new Bitmap[1];
      this.packageBitmapCache.put(packageName, bitmaps);
    }
    if (bitmaps[0] == null)
    {
      bitmaps[0] = BitmapUtils.decodeFile(previewPath, this.itemWidth, this.itemHeight);
      // A file that fails to decode is deleted; the slot stays null, so a later call tries again.
      if (bitmaps[0] == null)
      {
        try
        {
          new File(previewPath).delete();
        }
        catch (Exception e) {}
      }
    }
    return bitmaps[0];
  }
  
  /**
   * Loads and caches a preview drawable from the theme's own package. Returns null once release
   * has cleared themes. After a package has an entry, a null slot is not retried, because
   * packageContext is set only when the entry is created.
   */
  private Bitmap loadPackageBitmap(String packageName)
  {
    Bitmap[] bitmaps = (Bitmap[])this.packageBitmapCache.get(packageName);
    Context packageContext = null;
    if (bitmaps == null)
    {
      if (this.themes == null) {
        return null;
      }
      try
      {
        // Flag 2 is the platform's CONTEXT_IGNORE_SECURITY.
        packageContext = this.context.createPackageContext(packageName, 2);
      }
      catch (PackageManager.NameNotFoundException e)
      {
        // Fall back to this app's own resources
        packageContext = this.context;
      }
      if (packageContext == null) {
        return null;
      }
      bitmaps = new Bitmap[1];
      this.packageBitmapCache.put(packageName, bitmaps);
    }
    if ((bitmaps[0] == null) && (packageContext != null))
    {
      Resources decodeResources = packageContext.getResources();
      Resources resources = packageContext.getResources();
      // A "theme_preview1" string resource, when present, names the drawable; a value of "cover"
      // makes the lookup find drawable "cover".
      int i = resources.getIdentifier("theme_preview1", "string", packageContext.getPackageName());
      int j;
      if (i > 0) {
        j = resources.getIdentifier(resources.getString(i), "drawable", packageContext.getPackageName());
      } else {
        j = 0;
      }
      
      if (j == 0) {
        // Otherwise each name in previewNames is tried in order and the first existing drawable
        // wins; if none exists, j ends as 0.
        for (i = 0;; i++)
        {
          if (i >= previewNames.length) {
            break;
          }
          j = resources.getIdentifier(previewNames[i], "drawable", packageContext.getPackageName());
          if (j > 0) {
            break;
          }
        }
      }
      bitmaps[0] = BitmapUtils.decodeResource(decodeResources, j, this.itemWidth, this.itemHeight);
    }
    return bitmaps[0];
  }
  
  /**
   * Drops the context and inflater, resets every theme and empties the list. The adapter holds the
   * constructor's list itself, so the caller's list is emptied too; afterwards getCount returns 0.
   */
  public final void release()
  {
    this.context = null;
    this.inflater = null;
    Iterator<ThemeInfo> iterator;
    for (iterator = this.themes.iterator(); iterator.hasNext();)
    {
      ThemeInfo theme = (ThemeInfo)iterator.next();
      theme.reset();
    }
    this.themes.clear();
    this.themes = null;
  }
  
  /**
   * Puts a theme at a position, then clears the applied flag of the remembered selection and
   * writes it back to its slot before redrawing, so the marker leaves the previously applied card.
   */
  public final void replaceTheme(int position, ThemeInfo theme)
  {
    // A null theme or a position at or past the end skips only the replacement, not the reset
    // below.
    if ((theme != null) && (position < this.themes.size())) {
      this.themes.set(position, theme);
    }
    if (this.selectedPosition != -1)
    {
      this.selectedTheme.applied = false;
      this.themes.set(this.selectedPosition, this.selectedTheme);
    }
    notifyDataSetChanged();
  }
  
  public final int getCount()
  {
    if (this.themes != null) {
      return this.themes.size();
    }
    return 0;
  }
  
  public final Object getItem(int position)
  {
    return (ThemeInfo)this.themes.get(position);
  }
  
  public final long getItemId(int position)
  {
    return position;
  }
  
  /**
   * Binds a new or recycled card: sizes the image and the applied-marker overlay, picks the
   * preview source, then sets the listener, title, tag and marker. Leaving the bind block without
   * a break, which happens after a caught error, shows the placeholder.
   */
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.k, parent, false);
    }
    ThemeInfo theme = (ThemeInfo)this.themes.get(position);
    ImageView imageView = (ImageView)convertView.findViewById(R.id.G);
    ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
    imageParams.width = this.itemWidth;
    imageParams.height = this.itemHeight;
    imageView.setLayoutParams(imageParams);
    TextView titleView = (TextView)convertView.findViewById(R.id.F);
    RelativeLayout selectedLayout = (RelativeLayout)convertView.findViewById(R.id.s);
    ViewGroup.LayoutParams selectedParams = selectedLayout.getLayoutParams();
    selectedParams.width = this.itemWidth;
    selectedParams.height = this.itemHeight;
    selectedLayout.setLayoutParams(selectedParams);
    bind:
    {
      try
      {
        // A recycled view may still be in icon-card state, so rounding is switched back on and the
        // colored background removed first.
        if ((imageView instanceof RoundRectImageView)) {
          ((RoundRectImageView)imageView).setRoundingDisabled(false);
        }
        imageView.setBackgroundDrawable(null);
        
        if (!theme.builtin)
        {
          Bitmap packageBitmap = loadPackageBitmap(theme.packageName);
          // Cancels any pending Picasso load on this recycled view so it cannot later overwrite
          // the image set here.
          Picasso.with(this.context).cancelRequest(imageView);
          if (packageBitmap != null)
          {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(packageBitmap);
          }
          else
          {
            Bitmap bitmap = this.iconCache.get(theme.packageName);
            if ((bitmap == null) && (this.packageManager != null))
            {
              try
              {
                // Falls back to the installed app's icon. A missing package, or an icon that is
                // not a BitmapDrawable, throws into the empty catch and leaves bitmap null.
                ApplicationInfo applicationInfo = this.packageManager.getPackageInfo(theme.packageName, 0).applicationInfo;
                if (applicationInfo != null)
                {
                  Drawable icon = applicationInfo.loadIcon(this.packageManager);
                  if (icon != null) {
                    bitmap = ((BitmapDrawable)icon).getBitmap();
                  }
                }
              }
              catch (Exception e) {}
            }
            if (bitmap != null)
            {
              Integer colorInteger = (Integer)this.iconColors.get(theme.packageName);
              if (colorInteger == null)
              {
                colorInteger = this.backgroundColors[((int)(Math.random() * 4.0D))];
                this.iconColors.put(theme.packageName, colorInteger);
              }
              // R.drawable.h must inflate to a GradientDrawable for the cast below; otherwise the
              // outer catch shows the placeholder.
              imageView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.h));
              ((GradientDrawable)imageView.getBackground()).setColor(colorInteger.intValue());
              if ((imageView instanceof RoundRectImageView)) {
                ((RoundRectImageView)imageView).setRoundingDisabled(true);
              }
              imageView.setImageBitmap(bitmap);
              imageView.setScaleType(ImageView.ScaleType.CENTER);
              this.iconCache.put(theme.packageName, bitmap);
            }
            else
            {
              imageView.setImageResource(placeholderRes);
            }
          }
        }
        
        // For installed themes, a preview file on disk outranks the package image and previewUrl;
        // built-in themes skip this step.
        if ((PreviewFiles.exists(theme.previewPath)) && (!theme.builtin))
        {
          Picasso.with(this.context).cancelRequest(imageView);
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          try
          {
            Bitmap previewBitmap = loadPreviewBitmap(position, theme.previewPath);
            if (previewBitmap == null)
            {
              imageView.setImageResource(placeholderRes);
              // Removes the unreadable file so later binds skip this branch.
              PreviewFiles.delete(theme.previewPath);
              break bind;
            }
            imageView.setImageDrawable(new BitmapDrawable(previewBitmap));
            break bind;
          }
          catch (OutOfMemoryError oom)
          {
            // Running out of memory while decoding shows the placeholder instead of failing the
            // bind.
            System.gc();
            imageView.setImageResource(placeholderRes);
            break bind;
          }
        }
        
        // A remote preview replaces any package image, for built-in and installed themes alike.
        if (theme.previewUrl != null)
        {
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          RequestCreator request = Picasso.with(this.context).load(theme.previewUrl).placeholder(placeholderRes);
          request.priority(!this.fitCenterMode ? Picasso.Priority.HIGH : Picasso.Priority.LOW);
          request.into(imageView);
          break bind;
        }
        
        Picasso.with(this.context).cancelRequest(imageView);
        // Built-in launcher themes map to this app's own preview drawables by package name; any
        // other package keeps the image set above. A null package name makes the switch throw, and
        // the outer catch then shows the placeholder.
        switch (theme.packageName)
        {
        case "com.oro.launcher.o":
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          Picasso.with(this.context).load(this.context.getResources().getIdentifier("theme_preview_android_o", "drawable", this.context.getPackageName())).placeholder(placeholderRes).into(imageView);
          break;
        case "com.oro.launcher.o.round":
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          Picasso.with(this.context).load(this.context.getResources().getIdentifier("theme_preview_android_o_round", "drawable", this.context.getPackageName())).placeholder(placeholderRes).into(imageView);
          break;
        case "com.oro.launcher.o.square":
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          Picasso.with(this.context).load(this.context.getResources().getIdentifier("theme_preview_android_square", "drawable", this.context.getPackageName())).placeholder(placeholderRes).into(imageView);
          break;
        case "com.oro.launcher.o.ios":
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          Picasso.with(this.context).load(this.context.getResources().getIdentifier("theme_preview_android_ios", "drawable", this.context.getPackageName())).placeholder(placeholderRes).into(imageView);
          break;
        case "com.oro.launcher.o.teardrop":
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          Picasso.with(this.context).load(this.context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", this.context.getPackageName())).placeholder(placeholderRes).into(imageView);
          break;
        case "com.oro.launcher.o.s8":
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          Picasso.with(this.context).load(this.context.getResources().getIdentifier("theme_preview_android_s8", "drawable", this.context.getPackageName())).placeholder(placeholderRes).into(imageView);
          break;
        case "com.oro.launcher.o.s8_no_unity":
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          Picasso.with(this.context).load(this.context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", this.context.getPackageName())).placeholder(placeholderRes).into(imageView);
          break;

        case "com.oro.launcher.Native":
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          Picasso.with(this.context).load(this.context.getResources().getIdentifier("theme_preview_native", "drawable", this.context.getPackageName())).placeholder(placeholderRes).into(imageView);
          break;
        }
        break bind;
      }
      catch (OutOfMemoryError oom)
      {
        System.gc();
      }
      catch (Exception e) {}
      imageView.setImageResource(placeholderRes);
    }
    imageView.setOnClickListener(new MineThemeItemClickListener(this, theme, position));
    titleView.setText(theme.name);
    convertView.setTag(theme.packageName);
    // Only applied themes show the overlay, and each one binds as the remembered selection.
    if (theme.applied)
    {
      selectedLayout.setVisibility(View.VISIBLE);
      this.selectedPosition = position;
      this.selectedTheme = theme;
    }
    else
    {
      selectedLayout.setVisibility(View.GONE);
    }
    
    return convertView;
  }
}
