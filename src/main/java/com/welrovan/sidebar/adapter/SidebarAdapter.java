/*
 * Builds the sidebar list as a RecyclerView adapter with five fixed rows: the edit action, the app
 * grid, cleanup, battery and storage. When news is on, a refresh header, one row per news item, a
 * "more news" row and a settings divider follow; when it is off, only the divider follows.
 * getItemCount and getItemViewType map positions to view types 0 to 8, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder fills it from shared state: the news list, the
 * refreshing and visibility flags, and MMKV preferences. The setters do not notify the
 * RecyclerView, so a change appears only after the caller triggers a rebind.
 */
package com.welrovan.sidebar.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.BatteryViewHolder;
import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.NewsItem;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.StorageViewHolder;
import com.welrovan.sidebar.holder.ActionHolder;
import com.welrovan.sidebar.holder.CleanupHolder;
import com.welrovan.sidebar.holder.DividerHolder;
import com.welrovan.sidebar.holder.IconTextHolder;
import com.welrovan.sidebar.holder.ItemDetailHolder;
import com.welrovan.sidebar.holder.ListContainerHolder;
import com.welrovan.sidebar.holder.RippleHolder;
import com.welrovan.sidebar.utils.ColorUtils;
import com.squareup.picasso.Picasso;
import com.tencent.mmkv.MMKV;

import java.util.Calendar;
import java.util.List;

public final class SidebarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<BubbleTextView> bubbleViews;
    Context context;
    /**
     * Adapter for the five-column grid inside the type-1 row; the same instance is reattached on
     * every bind.
     */
    ToolsAdapter gridAdapter;
    String imageUrl;
    LayoutInflater inflater;
    List<NewsItem> newsItems;
    private SharedPreferences prefs;
    /**
     * While true, the header icon spins and the "more news" row is hidden.
     */
    boolean refreshing;
    NewsAdapter helper;
    /**
     * Controls whether the news rows exist at all; it changes the item count, the type of every
     * position past 4 and which holders can be created.
     */
    boolean newsEnabled;
    /**
     * Country code compared with a fixed set of codes to pick the hour offset used for news time
     * labels.
     */
    String country;
    /**
     * Created on the first bind of the header row and reused afterwards, always rotating the icon
     * of the holder it was first created for.
     */
    ObjectAnimator rotateAnimator;
    boolean showMoreNews;
    boolean showSetting;
    SidebarAdapter self;
    /**
     * Static, so every instance shares it; the constructor only ever sets it to true.
     */
    public static boolean isSmallScreen;

    private ViewGroup parentView;

    /**
     * Expects a ViewGroup; any other View makes the cast throw ClassCastException.
     */
    public final void setParentView(View view) {
        this.parentView = (ViewGroup) view;
    }

    /**
     * getItemCount reads this list's size, so it must not be null while news is enabled.
     */
    public final void setNewsItems(List<NewsItem> list) {
        this.newsItems = list;
    }

    public final void setNewsEnabled(boolean enabled) {
        this.newsEnabled = enabled;
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }




    /**
     * With news on, the count is the six rows up to and including the header, each news item, the
     * "more news" row and the divider: for 3 items, 3 + 6 + 1 + 1 = 11. Without news, the five
     * fixed rows plus the divider give 6.
     */
    @Override
    public final int getItemCount() {
        if (this.newsEnabled) {
            return this.newsItems.size() + 6 + 1 + 1;
        }
        return 6;
    }

    /**
     * Positions 0 to 4 each map to their own type. With news, 5 is the header, the last position
     * is the divider (8), the one before it the "more news" row (7), and everything between is a
     * news item (6): with 11 items, positions 6 to 8 are type 6, 9 is type 7 and 10 is type 8.
     * With an empty news list, 6 is type 7 and 7 is type 8. Without news, position 5 becomes the
     * divider.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        if (position == 2) {
            return 2;
        }
        if (position == 3) {
            return 3;
        }
        if (position == 4) {
            return 4;
        }
        if (this.newsEnabled) {
            if (position == 5) {
                return 5;
            }
            if (position == getItemCount() - 1) {
                return 8;
            }
            if (position == getItemCount() - 2) {
                return 7;
            }
            return 6;
        }
        return 8;
    }

    /**
     * Dispatches on the holder's view type. Each branch casts to the holder class
     * onCreateViewHolder builds for that type, so the two methods must stay in step. Types 0 to 4
     * bind the same way in both modes; later types go to the news branch, or, without news, to the
     * divider branch.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = viewHolder.getItemViewType();
        if (viewType == 0) {
            ActionHolder actionHolder = (ActionHolder) viewHolder;
            // A new listener is attached on every bind and replaces the previous one.
            actionHolder.rippleView.setOnRippleCompleteListener(new ChooseAppsClickListener(this));
        } else if (viewType == 1) {
            ListContainerHolder listContainerHolder = (ListContainerHolder) viewHolder;
            // A fresh five-column GridLayoutManager is set each time this row binds.
            listContainerHolder.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 5));
            listContainerHolder.recyclerView.setAdapter(this.gridAdapter);
        } else if (viewType == 2) {
            // Cleanup, battery and storage rows stay in the list when switched off and are only
            // hidden through their holders, so positions never shift. These keys default to true
            // and are the same ones ToolListAdapter reads.
            if (this.prefs.getBoolean("showMemoryClean", true)) {
                CleanupHolder cleanupHolder = (CleanupHolder) viewHolder;
                cleanupHolder.setContentVisible(true);
                cleanupHolder.getToolView().update();
            } else {
                ((CleanupHolder) viewHolder).setContentVisible(false);
            }
        } else if (viewType == 3) {
            if (this.prefs.getBoolean("showBatteryManage", true)) {
                BatteryViewHolder batteryViewHolder = (BatteryViewHolder) viewHolder;
                batteryViewHolder.setItemVisible(true);
                batteryViewHolder.getBatteryView().update();
                batteryViewHolder.getItemView().setOnClickListener(new BatteryClickListener(this));
            } else {
                ((BatteryViewHolder) viewHolder).setItemVisible(false);
            }
        } else if (viewType == 4) {
            if (this.prefs.getBoolean("showStorageManage", true)) {
                StorageViewHolder storageViewHolder = (StorageViewHolder) viewHolder;
                storageViewHolder.setItemVisible(true);
                storageViewHolder.getStorageView().update();
                storageViewHolder.getItemView().setOnClickListener(new StorageClickListener(this));
            } else {
                ((StorageViewHolder) viewHolder).setItemVisible(false);
            }
        } else if (this.newsEnabled) {
            if (viewType == 5) {
                // Any exception from building or driving the animator is caught below, which hides
                // the icon instead of failing the bind.
                try {
                    if (this.rotateAnimator == null) {
                        IconTextHolder iconTextHolder = (IconTextHolder) viewHolder;
                        this.rotateAnimator = ObjectAnimator.ofFloat(iconTextHolder.iconView, "rotation", 0.0F, 360.0F);
                        this.rotateAnimator.setDuration(500L);
                        // -1 is ValueAnimator.INFINITE, so the icon turns 360 degrees every 500 ms
                        // until it is cancelled.
                        this.rotateAnimator.setRepeatCount(-1);
                        this.rotateAnimator.setInterpolator(new LinearInterpolator());
                        this.rotateAnimator.addListener(new RotationAnimatorListener(this, iconTextHolder));
                    }
                    if (this.refreshing) {
                        // Starting only when the animator is idle keeps a rebind from restarting a
                        // rotation that is already underway.
                        if (!this.rotateAnimator.isStarted() && !this.rotateAnimator.isRunning()) {
                            this.rotateAnimator.start();
                        }
                    } else {
                        // Cancelling reaches RotationAnimatorListener, which hides the icon; the
                        // explicit GONE after it also covers an animator that never ran.
                        if (this.rotateAnimator.isStarted() || this.rotateAnimator.isRunning()) {
                            this.rotateAnimator.cancel();
                        }
                        ((IconTextHolder) viewHolder).iconView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    ((IconTextHolder) viewHolder).iconView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else if (viewType == 6) {
                // With an empty list nothing is set, so the row keeps whatever it showed when last
                // bound.
                if (this.newsItems.size() != 0) {
                    // News rows start at position 6, so position 6 shows item 0; Math.max keeps
                    // the index from going negative.
                    NewsItem newsItem = this.newsItems.get(Math.max(0, position - 6));
                    ItemDetailHolder itemDetailHolder = (ItemDetailHolder) viewHolder;
                    itemDetailHolder.contentLayout.setOnClickListener(new NewsClickListener(this, newsItem));
                    itemDetailHolder.firstText.setText(newsItem.getTitle());
                    itemDetailHolder.secondText.setText(newsItem.getDescription());
                    Calendar instance = Calendar.getInstance();
                    int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
                    int hourOfDay = instance.get(Calendar.HOUR_OF_DAY);
                    // Splits on '-', ':' and whitespace. Index 3 of the result is parsed as the
                    // published hour in every comparison below, so the string needs at least four
                    // tokens.
                    String[] split = newsItem.getPublishTime().split("-|:|\\s");
                    // Hour offset applied for the selected country
                    int hourOffset = TextUtils.equals(this.country, "us") ? -6 : TextUtils.equals(this.country, "gb") ? 0 : TextUtils.equals(this.country, "it") ? 1 : TextUtils.equals(this.country, "au") ? 10 : TextUtils.equals(this.country, "de") ? 1 : TextUtils.equals(this.country, "in") ? 5 : TextUtils.equals(this.country, "cn") ? 8 : 0;
                    // Relative time label from the hours elapsed since publication
                    long daysAgo = NewsAdapter.daysAgo(split, instance);
                    // More than one day gives label p. For exactly one day, 24 is added to bridge
                    // midnight: with hourOfDay 2, offset 0 and published hour 23, (2 - 0 + 24) -
                    // 23 = 3, which is at most 5. Then 3 - 4 and 3 - 3 are not above 0, and 3 - 2
                    // is, so the label is W.
                    if (daysAgo > 1) {
                        itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.p));
                    } else if (daysAgo == 1) {
                        if (((hourOfDay - hourOffset) + 24) - Integer.parseInt(split[3]) <= 5) {
                            if ((((hourOfDay - Integer.parseInt(split[3])) - hourOffset) + 24) - 4 > 0) {
                                itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.q));
                            } else if ((((hourOfDay - Integer.parseInt(split[3])) - hourOffset) + 24) - 3 > 0) {
                                itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.Q));
                            } else if ((((hourOfDay - Integer.parseInt(split[3])) - hourOffset) + 24) - 2 > 0) {
                                itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.W));
                            } else if ((((hourOfDay - Integer.parseInt(split[3])) - hourOffset) + 24) - 1 > 0) {
                                itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.x));
                            } else {
                                itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.w));
                            }
                        } else {
                            // A gap above 5 hours across midnight also gets label p.
                            itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.p));
                        }
                    } else if (((hourOfDay - Integer.parseInt(split[3])) - hourOffset) - 10 > 0) {
                        itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.O));
                    } else if (((hourOfDay - Integer.parseInt(split[3])) - hourOffset) - 8 > 0) {
                        itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.l));
                    } else if (((hourOfDay - Integer.parseInt(split[3])) - hourOffset) - 5 <= 0) {
                        if ((hourOfDay - Integer.parseInt(split[3])) - hourOffset > 4) {
                            itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.q));
                        } else if ((hourOfDay - Integer.parseInt(split[3])) - hourOffset > 3) {
                            itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.Q));
                        } else if ((hourOfDay - Integer.parseInt(split[3])) - hourOffset > 2) {
                            itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.W));
                        } else if ((hourOfDay - Integer.parseInt(split[3])) - hourOffset > 1) {
                            itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.x));
                        } else {
                            itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.P));
                        }
                    } else {
                        itemDetailHolder.thirdText.setText(context.getResources().getText(R.string.p));
                    }
                    // A single field shared by all rows, so it holds only the last bound item's
                    // URL.
                    this.imageUrl = newsItem.getImageUrl();
                    if (!TextUtils.isEmpty(this.imageUrl)) {
                        itemDetailHolder.iconView.setVisibility(View.VISIBLE);
                        // Picasso fits the image to the view's bounds and shows drawable q while
                        // loading and on error; rows without a URL hide the image view.
                        Picasso.with(this.context).load(this.imageUrl).placeholder(R.drawable.q).fit().error(R.drawable.q).into(itemDetailHolder.iconView);
                    } else {
                        itemDetailHolder.iconView.setVisibility(View.GONE);
                    }
                }
            } else if (viewType != 7) {
                // In the news branch this handles type 8: the divider gets ConfigClickListener and
                // zero margins, or is hidden entirely when showSetting is off.
                if (viewHolder instanceof DividerHolder) {
                    if (!this.showSetting) {
                        ((DividerHolder) viewHolder).rootLayout.setVisibility(View.GONE);
                        return;
                    }
                    DividerHolder dividerHolder = (DividerHolder) viewHolder;
                    dividerHolder.rootLayout.setOnClickListener(new ConfigClickListener(this));
                    ((LinearLayout.LayoutParams) dividerHolder.rootLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
                    dividerHolder.divider.setVisibility(View.VISIBLE);
                }
            } else if (this.showMoreNews) {
                // While refreshing, the "more news" row stays hidden until refreshing ends and the
                // row is rebound.
                if (this.refreshing) {
                    ((RippleHolder) viewHolder).rippleView.setVisibility(View.GONE);
                    return;
                }
                RippleHolder rippleHolder = (RippleHolder) viewHolder;
                rippleHolder.rippleView.setVisibility(View.VISIBLE);
                rippleHolder.rippleView.setOnRippleCompleteListener(new MoreNewsClickListener(this));
            } else {
                RippleHolder rippleHolder2 = (RippleHolder) viewHolder;
                rippleHolder2.rippleView.setVisibility(View.GONE);
                // When both the "more news" row and the settings divider are off, this row becomes
                // an invisible 10 dp spacer with no margins instead of collapsing, so a small gap
                // stays at the end of the list.
                if (!this.showMoreNews && !this.showSetting) {
                    rippleHolder2.rippleView.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rippleHolder2.rippleView.getLayoutParams();
                    layoutParams2.height = ColorUtils.dpToPx(10.0f, this.context.getResources().getDisplayMetrics());
                    layoutParams2.bottomMargin = 0;
                    layoutParams2.topMargin = 0;
                    rippleHolder2.rippleView.setLayoutParams(layoutParams2);
                }
            }
        } else if (viewHolder instanceof DividerHolder) {
            // Without news, this divider at position 5 is the only row after storage, and it opens
            // SiderBarConfigActivity through ConfigButtonListener.
            if (!this.showSetting) {
                ((DividerHolder) viewHolder).rootLayout.setVisibility(View.GONE);
                return;
            }
            DividerHolder dividerHolder2 = (DividerHolder) viewHolder;
            dividerHolder2.rootLayout.setOnClickListener(new ConfigButtonListener(this));
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) dividerHolder2.rootLayout.getLayoutParams();
            // The top margin follows the background style from SiderBarConfigActivity: style 1
            // uses dimension g plus 20 px, styles 3 and 4 a fixed 40 px, and any other style
            // dimension g alone; with g at 48 px, style 1 gives 68. On small screens the existing
            // margins are kept.
            int backgroundStyle2 = SiderBarConfigActivity.getBackgroundStyle();
            int dimension2 = (int) context.getResources().getDimension(R.dimen.g);
            if (!isSmallScreen) {
                if (backgroundStyle2 == 1) {
                    layoutParams3.setMargins(0, dimension2 + 20, 0, 0);
                } else if (backgroundStyle2 == 3 || backgroundStyle2 == 4) {
                    layoutParams3.setMargins(0, 40, 0, 0);
                } else {
                    layoutParams3.setMargins(0, dimension2, 0,  0);
                }
            }
            // In this mode the divider line is hidden, and only the clickable root stays visible.
            dividerHolder2.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Flags first get defaults and are then overwritten from MMKV. showSetting and showMoreNews
     * come from the default store, and newsEnabled is finally read from "load_news" in the
     * "sidebar_pref" store, so that key, not the loadNews argument, decides the list's shape.
     */
    public SidebarAdapter(Context context, ToolsAdapter gridAdapter, NewsAdapter helper, List<NewsItem> list, List<BubbleTextView> bubbleViews, String countryCode, boolean loadNews) {
        this.self = this;
        this.refreshing = false;
        this.newsEnabled = true;
        this.showSetting = true;
        this.showMoreNews = true;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.gridAdapter = gridAdapter;
        this.helper = helper;
        this.bubbleViews = bubbleViews;
        this.newsItems = list;
        this.country = countryCode;
        this.newsEnabled = loadNews;
        SharedPreferences sharedPreferences = MMKV.defaultMMKV();
        this.showSetting = sharedPreferences.getBoolean("sidebar_show_setting", true);
        this.showMoreNews = sharedPreferences.getBoolean("sidebar_show_more_news", true);
        // The same "sidebar_pref" store holds the per-tool visibility keys read in
        // onBindViewHolder.
        this.prefs = MMKV.mmkvWithID("sidebar_pref");
        this.newsEnabled = this.prefs.getBoolean("load_news", SidebarContainerView.loadNewsDefault);
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        // Width and height are in pixels, so dividing the pixel diagonal by densityDpi gives
        // inches. For 480 x 800 at 240 dpi, sqrt(870400) is about 933, and 933 / 240 is about 3.9,
        // below 4.1, so the screen counts as small; 720 x 1280 at 320 dpi gives about 4.6.
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        // Screen diagonal in inches
        if (((float) Math.sqrt((width * width) + (height * height))) / densityDpi < 4.1f) {
            // Nothing here resets it to false, so once any instance sees a small screen the flag
            // stays set for the rest of the process.
            isSmallScreen = true;
        }
    }

    /**
     * Inflates one layout per view type. Types 5, 6 and 7 are created only while newsEnabled is
     * true; without news, any type past 4 other than 8 returns null. newsEnabled must therefore
     * match the value getItemViewType used.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new ActionHolder(context, this.inflater.inflate(R.layout.E, viewGroup, false));
        }
        if (viewType == 1) {
            Context holderContext = this.context;
            View inflate = this.inflater.inflate(R.layout.F, viewGroup, false);
            this.bubbleViews.size();
            return new ListContainerHolder(holderContext, inflate);
        } else if (viewType == 2) {
            return new CleanupHolder(context, this.inflater.inflate(R.layout.p, viewGroup, false));
        } else {
            if (viewType == 3) {
                return new BatteryViewHolder(context, this.inflater.inflate(R.layout.d, viewGroup, false));
            }
            if (viewType == 4) {
                return new StorageViewHolder(context, this.inflater.inflate(R.layout.A, viewGroup, false));
            }
            if (this.newsEnabled) {
                if (viewType == 5) {
                    return new IconTextHolder(context, this.inflater.inflate(R.layout.q, viewGroup, false));
                }
                if (viewType == 6) {
                    return new ItemDetailHolder(context, this.inflater.inflate(R.layout.t, viewGroup, false));
                }
                if (viewType == 8) {
                    return new DividerHolder(context, this.inflater.inflate(R.layout.x, viewGroup, false));
                }
                // Type 7, the "more news" row, is the only news type left at this point and gets
                // the ripple layout.
                return new RippleHolder(context, this.inflater.inflate(R.layout.r, viewGroup, false));
            } else if (viewType == 8) {
                return new DividerHolder(context, this.inflater.inflate(R.layout.x, viewGroup, false));
            } else {
                return null;
            }
        }
    }
}
