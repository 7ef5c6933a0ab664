/*
 * Shows the launcher's app drawer as horizontal pages of icon grids and keeps the app lists behind
 * them. mApps holds every app in name order, mFilteredApps is a sorted copy without hidden apps,
 * and mSuggestApps is a suggestion list padded to whole rows that fills the first rows of page 0.
 * Each public mutator edits mApps, refilters, and then calls updatePageCountsAndInvalidateData,
 * which defers during a bulk bind, requests a first layout, or rebuilds the pages. In edit mode
 * the view is both drag source and drop target: a lifted icon leaves an empty cell that
 * reorderItems moves toward the hovered cell, and onDrop puts the icon back and renumbers every
 * page. Cell rows are global, so row = page * ALLAPPS_PAGE_COUNTY + row on the page, and getPageAt
 * reads children in reverse order.
 */
package com.gs8.launcher.allapps.horizontal;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.galtanix.model.MobiOfferService;
import com.galtanix.util.EventTracker;
import com.gs8.launcher.Alarm;
import com.gs8.launcher.AppInfo;
import com.gs8.launcher.BubbleTextView;
import com.gs8.launcher.CellLayout;
import com.gs8.launcher.DeleteDropTarget;
import com.gs8.launcher.DeviceProfile;
import com.gs8.launcher.DragSource;
import com.gs8.launcher.DropTarget;
import com.gs8.launcher.IconCache;
import com.gs8.launcher.ItemInfo;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.OnAlarmListener;
import com.gs8.launcher.PagedView;
import com.gs8.launcher.R;
import com.gs8.launcher.ShortcutAndWidgetContainer;
import com.gs8.launcher.SuggestAppInfo;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.allapps.AppInfoComparator;
import com.gs8.launcher.config.FeatureFlags;
import com.gs8.launcher.dragndrop.DragController;
import com.gs8.launcher.dragndrop.DragOptions;
import com.gs8.launcher.dragndrop.DragView;
import com.gs8.launcher.folder.Folder;
import com.gs8.launcher.pageindicators.PageIndicator;
import com.gs8.launcher.pageindicators.PageIndicatorDots;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.SettingsProvider;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.userevent.nano.LauncherLogProto;
import com.gs8.launcher.util.GridOccupancy;
import com.gs8.launcher.util.WordLocaleUtils;
import com.gs8.launcher.view.RulerView;
import com.gs8.launcher.widget.PendingAddWidgetInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * One instance serves as click, key and touch listener for every icon it inflates, and as both
 * drag source and drop target for icon reordering inside the drawer.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements View.OnClickListener, View.OnKeyListener, DragSource, DropTarget, DragController.DragListener {
    /**
     * Columns and rows per page, held statically so that the static reorderItems and all
     * global-row arithmetic can read them; the constructor seeds them from the device profile and
     * syncAppsPageItems overwrites them with the current cell counts.
     */
    public static int ALLAPPS_PAGE_COUNTX;
    public static int ALLAPPS_PAGE_COUNTY;
    private static float CAMERA_DISTANCE = 6500.0F;
    private static float TRANSITION_MAX_ROTATION = 22.0F;
    private static float TRANSITION_PIVOT = 0.65F;
    private static float TRANSITION_SCALE_FACTOR = 0.74F;
    /**
     * Scratch point reused by enableHwLayersOnVisiblePages to map page edges into this view's
     * coordinates; being static, it is shared by every instance.
     */
    private static final int sTmpIntPoint[] = new int[2];
    public boolean finishAllAppsBind;
    /**
     * Corner badges are decoded on first use by applySuggestApp and then reused for every later
     * suggestion icon.
     */
    Bitmap mAdSuggestBitmap;
    /**
     * Looked up by id in onFinishInflate; the drag and drop code reads its current page and its
     * scroll-area flag rather than this instance's.
     */
    AppsCustomizePagedView mCustomizePagedView;
    Bitmap mDownloadSuggestBitmap;
    Launcher mLauncher;
    /**
     * Both set by jumpToPositionForLetterInApps to the requested position and a range of one.
     */
    int mNumRange;
    int mPosition;
    private Alarm mReorderAlarm;
    private Alarm mOnExitAlarm;
    private final PackageManager mPackageManager;
    private final LayoutInflater mLayoutInflater;
    private int mContentType;
    private int mNumAppsPages;
    private int mNumWidgetPages;
    /**
     * Kept in comparator order, because addAppsWithoutInvalidate binary-searches it to find each
     * insert point.
     */
    private ArrayList<AppInfo> mApps;
    /**
     * Rebuilt from mApps on every filter pass; page slicing and page counts are both computed from
     * this list.
     */
    private ArrayList<AppInfo> mFilteredApps;
    private ArrayList<Object> mWidgets;
    private ArrayList<Object> mFilteredWidgets;
    private IconCache mIconCache;
    private Canvas mCanvas;
    private SortMode mSortMode;
    private int mFilterApps;
    /**
     * Read by snapToPage, which reassigns each task's threadPriority according to the scroll
     * direction.
     */
    ArrayList<AppsCustomizeAsyncTask> mRunningTasks;
    /**
     * Index of the item to restore; -1 means none. When it is 0 or more, onMeasure uses it to
     * choose the first page to build.
     */
    private int mSaveInstanceStateItemIndex;
    /**
     * Padded with blank entries to whole rows, so its size is always 0 or a multiple of
     * mCellCountX, and it takes that many slots at the top of page 0.
     */
    ArrayList<AppInfo> mSuggestApps;
    private Rect mAllAppsPadding;
    private DeviceProfile mGrid;
    private DragController mDragController;
    private View.OnLongClickListener mIconLongClickListener;
    protected CellLayout mContent;
    /**
     * Set when a page rebuild is requested during a bulk bind and cleared once the rebuild
     * actually runs.
     */
    private boolean mNeedToUpdatePageCountsAndInvalidateData;
    /**
     * Drawer grid size, taken from the drawer settings in onFinishInflate, onMeasure and
     * reloadApps; every page slice and page count divides by these values.
     */
    protected int mCellCountX;
    protected int mCellCountY;
    /**
     * Item and view lifted by beginDragging; the view sits outside every page until onDrop or
     * completeDragExit puts it back.
     */
    private AppInfo mCurrentDragInfo;
    private View mCurrentDragView;
    private int mWidgetWidthGap;
    private int mWidgetHeightGap;
    private int mWidgetCountX;
    private int mWidgetCountY;
    private int mClingFocusedX;
    private int mClingFocusedY;
    private int mMaxNumItems;
    private int mMaxCountY;
    private int mContentWidth;
    private int mContentHeight;
    private float mOverviewModeShrinkFactor;
    /**
     * NORMAL or OVERVIEW; together with mIsSwitchingState it makes onTouch swallow icon touches.
     */
    private int mState;
    private boolean mIsSwitchingState;
    private Runnable mInflateWidgetRunnable;
    private Runnable mBindWidgetRunnable;
    int mWidgetCleanupState;
    int mWidgetLoadingId;
    PendingAddWidgetInfo mCreateWidgetInfo;
    private boolean mDraggingWidget;
    private ArrayList<AsyncTaskPageData> mDeferredSyncWidgetPageItems;
    private ArrayList<Runnable> mDeferredPrepareLoadWidgetPreviewsTasks;
    private Rect mTmpRect;
    /**
     * While true, updatePageCountsAndInvalidateData only records that a rebuild is needed.
     */
    private boolean mInBulkBind;
    private AccelerateInterpolator mAlphaInterpolator;
    private DecelerateInterpolator mLeftScreenAlphaInterpolator;
    int counting;
    private final LayoutInflater mInflater;
    /**
     * Cells here use the global form {column, page * ALLAPPS_PAGE_COUNTY + row}. mEmptyCell is the
     * hole left by the dragged icon, and mTargetCell is where the reorder alarm will move that
     * hole.
     */
    int[] mTargetCell;
    private int[] mPreviousTargetCell;
    int[] mEmptyCell;
    private int mMaxCountX;
    /**
     * Set to REORDER by onDragOver when it schedules a shift, and back to NONE when the target has
     * not changed or the drag leaves.
     */
    private int DRAG_MODE_NONE;
    private int DRAG_MODE_REORDER;
    private int mDragMode;
    private boolean mRearrangeOnClose;
    boolean mItemsInvalidated;
    /**
     * Cache of every icon view across pages in reading order; rebuilt only after mItemsInvalidated
     * is set, and returned as the shared list itself.
     */
    private ArrayList<View> mItemsInReadingOrder;
    private final Rect mTempRect;
    private final int[] mTempXY;
    boolean mIsDragOccuring;
    /**
     * While the drag hovers the scroll area of mCustomizePagedView, onDragOver does nothing.
     */
    boolean mInScrollArea;
    /**
     * Alarm callbacks bound to this view: one for the delayed reorder and one for the delayed
     * exit.
     */
    OnAlarmListener mReorderAlarmListener;
    OnAlarmListener mOnExitAlarmListener;
    /**
     * Gates every drag-and-drop path; when it is false, drops are refused and drags only clean up.
     */
    boolean mIsEditMode;
    private int mAdCheck;
    private boolean mAdShow;
    /**
     * Refilled from the secure setting on every filter pass by updateProtectedAppsList.
     */
    private ArrayList<ComponentName> mProtectedApps;
    private ArrayList<String> mProtectedPackages;
    /**
     * Starts with application content, title sort, NORMAL state, no saved item and empty lists,
     * then derives the page grid from the device profile and styled attributes.
     */
    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        finishAllAppsBind = false;
        mItemsInvalidated = false;
        mItemsInReadingOrder = new ArrayList<View>();
        mTempRect = new Rect();
        mTempXY = new int[2];
        mTargetCell = new int[2];
        mPreviousTargetCell = new int[2];
        mEmptyCell = new int[2];
        DRAG_MODE_NONE = 0;
        DRAG_MODE_REORDER = 1;
        mDragMode = DRAG_MODE_NONE;
        mReorderAlarm = new Alarm();
        mOnExitAlarm = new Alarm();
        mRearrangeOnClose = false;
        mAdCheck = -1;
        mAdShow = false;
        mContentType = ContentType.Applications;
        mSortMode = SortMode.Title;
        mFilterApps = 3;
        mSaveInstanceStateItemIndex = -1;
        mSuggestApps = new ArrayList<AppInfo>();
        mAllAppsPadding = new Rect();
        mState = State.NORMAL;
        mIsSwitchingState = false;
        mInflateWidgetRunnable = null;
        mBindWidgetRunnable = null;
        mWidgetCleanupState = -1;
        mWidgetLoadingId = -1;
        mCreateWidgetInfo = null;
        mDraggingWidget = false;
        mDeferredSyncWidgetPageItems = new ArrayList<AsyncTaskPageData>();
        mDeferredPrepareLoadWidgetPreviewsTasks = new ArrayList<Runnable>();
        mTmpRect = new Rect();
        mInBulkBind = false;
        mAlphaInterpolator = new AccelerateInterpolator(0.9F);
        mLeftScreenAlphaInterpolator = new DecelerateInterpolator(4.0F);
        counting = -1;
        mIsDragOccuring = false;
        mInScrollArea = false;
        mReorderAlarmListener = new ReorderAlarmListener(this);
        mOnExitAlarmListener = new OnExitAlarmListener(this);
        mIsEditMode = false;
        mLayoutInflater = LayoutInflater.from(context);
        mPackageManager = context.getPackageManager();
        mApps = new ArrayList<AppInfo>();
        mFilteredApps = new ArrayList<AppInfo>();
        mWidgets = new ArrayList<Object>();
        mFilteredWidgets = new ArrayList<Object>();
        mIconCache = LauncherAppState.getInstance(context).getIconCache();
        mCanvas = new Canvas();
        mRunningTasks = new ArrayList<AppsCustomizeAsyncTask>();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AppsCustomizePagedView, 0, 0);
        DeviceProfile grid = LauncherAppState.getInstance(context).getInvariantDeviceProfile()
                .getDeviceProfile(context);
        // Both widget gaps take the device profile's edge margin.
        mWidgetWidthGap =
                mWidgetHeightGap = grid.edgeMarginPx;
        // When the attributes are absent, the widget grid falls back to 2 by 2 and the cling focus
        // to cell 0,0.
        mWidgetCountX = a.getInt(6, 2);
        mWidgetCountY = a.getInt(7, 2);
        mClingFocusedX = a.getInt(0, 0);
        mClingFocusedY = a.getInt(1, 0);
        a.recycle();
        // Above API 15, a view still left at automatic accessibility importance is marked
        // important so accessibility services report it.
        if (Build.VERSION.SDK_INT > 15 &&
                getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        mInflater = LayoutInflater.from(context);
        getResources();
        mMaxCountX = grid.allAppsNumCols;
        // With the flag set, the row and item limits are unbounded. Otherwise the rows equal the
        // column count, so 5 columns give 5 rows and mMaxNumItems 25.
        if (FeatureFlags.NO_ALL_APPS_ICON) {
            mMaxNumItems = mMaxCountY = Integer.MAX_VALUE;
        } else {
            mMaxCountY = grid.allAppsNumCols;
            mMaxNumItems = mMaxCountX * mMaxCountY;
        }
        ALLAPPS_PAGE_COUNTX = mMaxCountX;
        // Landscape drops one row after mMaxNumItems is computed, so 5 columns give 5 by 4 pages
        // while mMaxNumItems stays 25.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            mMaxCountY--;
        ALLAPPS_PAGE_COUNTY = mMaxCountY;
    }

    // Moves the empty cell to the target cell, shifting the icons in between one slot.
    // When both cells are on different pages, one icon is carried across each page
    // boundary first, then the remaining shift happens on the target page.
    static void reorderItems(AppsCustomizePagedView view, int[] empty, int[] target) {
        // Each pass handles one case. When empty and target share a page, icons are shifted within
        // it and the method returns. Otherwise one icon is carried across every page boundary
        // between them, the empty cell is set to the edge of the target page, and the loop runs
        // again to finish on that page. Both arrays are in global form and empty is updated in
        // place.
        while (true) {
            int[] emptyOnPage = new int[2];
            int[] targetOnPage = new int[2];
            emptyOnPage[0] = empty[0];
            int countY = ALLAPPS_PAGE_COUNTY;
            // Converts a global row to a row on its page: with 5 rows per page, global row 7 is
            // row 2 on page 1.
            emptyOnPage[1] = empty[1] % countY;
            targetOnPage[0] = target[0];
            targetOnPage[1] = target[1] % countY;
            // Both cells are on the same page when integer division of their rows by the page
            // height gives the same page index.
            if (empty[1] / countY == target[1] / countY) {
                CellLayout page = (CellLayout) view.getPageAt(target[1] / countY);
                // The target comes after the empty cell in reading order, so the icons after the
                // hole up to the target each slide one slot back and the hole moves forward.
                if (target[1] > empty[1] || (target[1] == empty[1] && target[0] > empty[0])) {
                    int y;
                    // A hole in the last column has nothing after it on its own row, so the scan
                    // starts on the next row.
                    if (emptyOnPage[0] >= page.getCountX() - 1) {
                        y = emptyOnPage[1] + 1;
                    } else {
                        y = emptyOnPage[1];
                    }
                    for (; y <= targetOnPage[1]; y++) {
                        // On the hole's own row the scan starts just past the hole. Rows before
                        // the target row run to the last column, and the target row stops at the
                        // target column.
                        int startX = y == emptyOnPage[1] ? emptyOnPage[0] + 1 : 0;
                        int endX = y < targetOnPage[1] ? page.getCountX() - 1 : targetOnPage[0];
                        for (int x = startX; x <= endX; x++) {
                            // The hole follows a child to its old cell only when the animation
                            // call returns true. A cell for which it returns false leaves the hole
                            // where it was.
                            if (page.animateChildToPosition(page.getChildAt(x, y), emptyOnPage[0], emptyOnPage[1],
                                    230, 0, true, true)) {
                                empty[0] = x;
                                emptyOnPage[0] = x;
                                emptyOnPage[1] = y;
                                // Rebuilds the global row from the target's page and the local
                                // row: page 1 with 5 rows and local row 3 gives 8.
                                empty[1] = target[1] / ALLAPPS_PAGE_COUNTY * ALLAPPS_PAGE_COUNTY + y;
                            }
                        }
                    }
                    return;
                }
                // The target comes before the hole, so the icons from the target up to the hole
                // each slide one slot forward, walking backward through the page.
                int y;
                // A hole in column 0 has nothing before it on its row, so the scan starts on the
                // row above.
                if (emptyOnPage[0] == 0) {
                    y = emptyOnPage[1] - 1;
                } else {
                    y = emptyOnPage[1];
                }
                for (; y >= targetOnPage[1]; y--) {
                    // On the hole's row the scan starts one column left of it. Other rows start at
                    // the last column, and only the target row stops early, at the target column.
                    int startX = (y == emptyOnPage[1] ? emptyOnPage[0] : page.getCountX()) - 1;
                    int endX = y > targetOnPage[1] ? 0 : targetOnPage[0];
                    for (int x = startX; x >= endX; x--) {
                        if (page.animateChildToPosition(page.getChildAt(x, y), emptyOnPage[0], emptyOnPage[1],
                                230, 0, true, true)) {
                            empty[0] = x;
                            emptyOnPage[0] = x;
                            emptyOnPage[1] = y;
                            empty[1] = target[1] / ALLAPPS_PAGE_COUNTY * ALLAPPS_PAGE_COUNTY + y;
                        }
                    }
                }
                return;
            }
            AppsCustomizePagedView pagedView = view.mCustomizePagedView;
            pagedView.getPageAt(pagedView.mCurrentPage);
            ArrayList<View> list = new ArrayList<View>();
            AppInfo info = null;
            // The hole is on a later page than the target. The last icon of the target page is
            // carried to cell 0,0 of the next page. Each page in between shifts forward by one and
            // hands on its own last icon. On the hole's page, the icons before the hole shift
            // forward to fill it.
            if (empty[1] > target[1]) {
                int emptyPage = empty[1] / ALLAPPS_PAGE_COUNTY;
                int pageIndex = target[1] / ALLAPPS_PAGE_COUNTY + 1;
                CellLayout targetPage = (CellLayout) view.getPageAt(target[1] / ALLAPPS_PAGE_COUNTY);
                // The icon in the bottom-right cell of the target page leaves that page to make
                // room for the forward shift.
                View carried = targetPage.getChildAt(ALLAPPS_PAGE_COUNTX - 1, ALLAPPS_PAGE_COUNTY - 1);
                CellLayout.LayoutParams carriedParams;
                if (carried != null) {
                    info = (AppInfo) carried.getTag();
                    carriedParams = (CellLayout.LayoutParams) carried.getLayoutParams();
                    // The carried icon's global row moves from the last row of one page to the
                    // first row of the next: with 5 rows, row 4 on page 0 becomes row 5, which is
                    // row 0 on page 1.
                    info.cellX = 0;
                    carriedParams.cellY = 0;
                    carriedParams.cellX = 0;
                    info.cellY++;
                    info.cellLayoutIndex++;
                } else {
                    // When that bottom-right cell is empty, a diagnostic message is reported and
                    // nothing is carried.
                    ActivityLifecycleTracker.reportMessage(view.getContext(),
                            "\u7a7a\u4f4d\u7f6e\u6240\u5728\u9875\u5728\u76ee\u6807\u4f4d\u7f6e\u6240\u5728\u9875\u540e\u9762");
                    carriedParams = null;
                }
                targetPage.removeView(carried);
                int[] oldEmpty = {empty[0], empty[1]};
                // The hole now sits in the bottom-right cell of the target page, for example 4,4
                // for a 5 by 5 page 0. The next loop pass therefore takes the same-page branch and
                // walks it back to the target.
                empty[0] = ALLAPPS_PAGE_COUNTX - 1;
                empty[1] = ALLAPPS_PAGE_COUNTY - 1 + target[1] / ALLAPPS_PAGE_COUNTY * ALLAPPS_PAGE_COUNTY;
                for (; pageIndex <= emptyPage; pageIndex++) {
                    list.clear();
                    CellLayout page = (CellLayout) view.getPageAt(pageIndex);
                    // A page in between is treated as full: every icon moves up one slot and its
                    // last icon is handed on.
                    if (pageIndex != emptyPage) {
                        int childCount = page.getShortcutsAndWidgets().getChildCount();
                        View last = page.getChildAt(ALLAPPS_PAGE_COUNTX - 1, ALLAPPS_PAGE_COUNTY - 1);
                        page.removeView(last);
                        // Each slot takes the icon before it, counting down from the last child.
                        // With 25 children, slot 23 moves into 24, which was just vacated, and so
                        // on until slot 0 moves into slot 1, freeing cell 0,0 for the carried
                        // icon.
                        for (int pos = childCount - 1; pos > 0; pos--) {
                            int prev = pos - 1;
                            View child = page.getChildAt(prev % ALLAPPS_PAGE_COUNTX, prev / ALLAPPS_PAGE_COUNTX);
                            if (child != null) {
                                AppInfo tag = (AppInfo) child.getTag();
                                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                                // The cell is written both to the layout params, which control
                                // drawing, and to the item, whose cellY is global.
                                tag.cellX = lp.cellX = pos % ALLAPPS_PAGE_COUNTX;
                                lp.cellY = pos / ALLAPPS_PAGE_COUNTX;
                                tag.cellY = pos / ALLAPPS_PAGE_COUNTX + ALLAPPS_PAGE_COUNTY * pageIndex;
                            }
                        }
                        if (carried != null && info != null && carriedParams != null) {
                            // The carried icon is re-added with the params set when it was picked
                            // up, which place it at cell 0,0.
                            page.addViewToCellLayout(carried, -1, (int) info.id, carriedParams, true);
                        }
                        // The bottom-right cell is marked occupied again, because the icon that
                        // moved into it got there through edited params rather than by being
                        // added.
                        page.mOccupied.markCells(ALLAPPS_PAGE_COUNTX - 1, ALLAPPS_PAGE_COUNTY - 1, 1, 1, true);
                        // This page's removed last icon becomes the next carried one, rewritten
                        // for cell 0,0 of the following page. When there was none, the same view
                        // stays carried.
                        if (last != null) {
                            info = (AppInfo) last.getTag();
                            carriedParams = (CellLayout.LayoutParams) last.getLayoutParams();
                            carriedParams.cellY = 0;
                            carriedParams.cellX = 0;
                            info.cellX = 0;
                            info.cellY++;
                            info.cellLayoutIndex++;
                        } else {
                            last = carried;
                        }
                        carried = last;
                    } else {
                        // On the hole's page, the slot index is column + local row * columns. For
                        // hole 2,7 with 5 columns and 5 rows on page 1 this is 2 + 2*5 = 12, so
                        // the icons in slots 11 down to 0 move into 12 down to 1.
                        for (int pos = oldEmpty[0] + (oldEmpty[1] - ALLAPPS_PAGE_COUNTY * pageIndex) * ALLAPPS_PAGE_COUNTX;
                                pos > 0; pos--) {
                            int prev = pos - 1;
                            View child = page.getChildAt(prev % ALLAPPS_PAGE_COUNTX, prev / ALLAPPS_PAGE_COUNTX);
                            if (child != null) {
                                AppInfo tag = (AppInfo) child.getTag();
                                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                                tag.cellX = lp.cellX = pos % ALLAPPS_PAGE_COUNTX;
                                lp.cellY = pos / ALLAPPS_PAGE_COUNTX;
                                tag.cellY = pos / ALLAPPS_PAGE_COUNTX + ALLAPPS_PAGE_COUNTY * pageIndex;
                                GridOccupancy occupied = page.mOccupied;
                                // Each slot that receives an icon is marked occupied, since the
                                // move only edits its params.
                                occupied.markCells(pos % ALLAPPS_PAGE_COUNTX, pos / ALLAPPS_PAGE_COUNTX, 1, 1, true);
                            }
                        }
                        if (carried != null && info != null && carriedParams != null) {
                            page.addViewToCellLayout(carried, -1, (int) info.id, carriedParams, true);
                        }
                    }
                }
                // Empty and target are now on the same page, so the next pass shifts within it.
                continue;
            }
            // Mirror case, where the hole is on an earlier page than the target. The icon in cell
            // 0,0 of the target page is carried back to the bottom-right cell of the previous
            // page, and everything in between shifts backward.
            int emptyPage = empty[1] / ALLAPPS_PAGE_COUNTY;
            int pageIndex = target[1] / ALLAPPS_PAGE_COUNTY - 1;
            CellLayout targetPage = (CellLayout) view.getPageAt(target[1] / ALLAPPS_PAGE_COUNTY);
            View carried = targetPage.getChildAt(0, 0);
            CellLayout.LayoutParams carriedParams;
            if (carried != null) {
                info = (AppInfo) carried.getTag();
                carriedParams = (CellLayout.LayoutParams) carried.getLayoutParams();
                // The carried icon moves to the last cell of the previous page, and its global row
                // drops by one: row 5, the top row of page 1, becomes row 4, the bottom row of
                // page 0.
                carriedParams.cellX = info.cellX = ALLAPPS_PAGE_COUNTX - 1;
                carriedParams.cellY = ALLAPPS_PAGE_COUNTY - 1;
                info.cellY--;
                info.cellLayoutIndex--;
            } else {
                ActivityLifecycleTracker.reportMessage(view.getContext(),
                        "\u7a7a\u4f4d\u7f6e\u6240\u5728\u9875\u5728\u76ee\u6807\u4f4d\u7f6e\u6240\u5728\u9875\u524d\u9762");
                carriedParams = null;
            }
            targetPage.removeView(carried);
            int[] oldEmpty = {empty[0], empty[1]};
            // The hole becomes cell 0,0 of the target page, ready for the same-page shift on the
            // next pass.
            empty[0] = 0;
            empty[1] = target[1] / ALLAPPS_PAGE_COUNTY * ALLAPPS_PAGE_COUNTY;
            for (; pageIndex >= emptyPage; pageIndex--) {
                list.clear();
                CellLayout page = (CellLayout) view.getPageAt(pageIndex);
                if (pageIndex == emptyPage) {
                    // On the hole's page, each slot after the hole pulls in the icon from the next
                    // slot. The loop leaves pos at the last slot, which is then marked occupied
                    // and receives the carried icon.
                    int pos = oldEmpty[0] + (oldEmpty[1] - ALLAPPS_PAGE_COUNTY * pageIndex) * ALLAPPS_PAGE_COUNTX;
                    while (pos < ALLAPPS_PAGE_COUNTY * ALLAPPS_PAGE_COUNTX - 1) {
                        int next = pos + 1;
                        View child = page.getChildAt(next % ALLAPPS_PAGE_COUNTX, next / ALLAPPS_PAGE_COUNTX);
                        if (child != null) {
                            AppInfo tag = (AppInfo) child.getTag();
                            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                            tag.cellX = lp.cellX = pos % ALLAPPS_PAGE_COUNTX;
                            lp.cellY = pos / ALLAPPS_PAGE_COUNTX;
                            tag.cellY = lp.cellY + ALLAPPS_PAGE_COUNTY * pageIndex;
                        }
                        pos = next;
                    }
                    GridOccupancy occupied = page.mOccupied;
                    occupied.markCells(pos % ALLAPPS_PAGE_COUNTX, pos / ALLAPPS_PAGE_COUNTX, 1, 1, true);
                    if (carried != null && info != null && carriedParams != null) {
                        page.addViewToCellLayout(carried, -1, (int) info.id, carriedParams, true);
                    }
                } else {
                    // A page in between loses its first icon, shifts every other icon one slot
                    // back, and takes the carried icon in its bottom-right cell.
                    int childCount = page.getShortcutsAndWidgets().getChildCount();
                    View first = page.getChildAt(0, 0);
                    page.removeView(first);
                    for (int pos = 1; pos < childCount; pos++) {
                        View child = page.getChildAt(pos % ALLAPPS_PAGE_COUNTX, pos / ALLAPPS_PAGE_COUNTX);
                        if (child != null) {
                            AppInfo tag = (AppInfo) child.getTag();
                            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                            int prev = pos - 1;
                            tag.cellX = lp.cellX = prev % ALLAPPS_PAGE_COUNTX;
                            lp.cellY = prev / ALLAPPS_PAGE_COUNTX;
                            tag.cellY = prev / ALLAPPS_PAGE_COUNTX + ALLAPPS_PAGE_COUNTY * pageIndex;
                        }
                    }
                    // Cell 0,0 now holds the icon shifted from slot 1 through edited params, so it
                    // is marked occupied again.
                    page.mOccupied.markCells(0, 0, 1, 1, true);
                    if (carried != null && info != null && carriedParams != null) {
                        page.addViewToCellLayout(carried, -1, (int) info.id, carriedParams, true);
                    }
                    if (first != null) {
                        info = (AppInfo) first.getTag();
                        carriedParams = (CellLayout.LayoutParams) first.getLayoutParams();
                        carriedParams.cellX = info.cellX = ALLAPPS_PAGE_COUNTX - 1;
                        carriedParams.cellY = ALLAPPS_PAGE_COUNTY - 1;
                        // The removed first icon's global row becomes the last row of the previous
                        // page: page 2 with 5 rows gives row 9, which is row 4 on page 1.
                        info.cellY = ALLAPPS_PAGE_COUNTY * pageIndex - 1;
                        info.cellLayoutIndex--;
                    }
                    carried = first;
                }
            }
        }
    }

    /**
     * Inserts each app at its sorted position in mApps. A negative search result -(i+1) is decoded
     * into insert point i, so -3 inserts at 2. A non-negative result means the comparator already
     * finds an equal entry, and the app is skipped.
     */
    private void addAppsWithoutInvalidate(ArrayList<AppInfo> apps) {
        int N = apps.size();
        for (int i = 0; i < N; i++) {
            final AppInfo item = apps.get(i);
            int index = Collections.binarySearch(mApps, item, getComparatorForSortMode());
            if (index < 0) {
                mApps.add(-(index + 1), item);
            }
        }
    }

    /**
     * Styles one suggestion icon. A bottom divider goes only on the last suggestion row: with 5
     * columns and 10 entries, indexes 0 to 4 get none and 5 to 9 get one; with 5 entries or fewer,
     * all of them get it.
     */
    private void applySuggestApp(final BubbleTextView btv, final AppInfo info,
            final int index) {
        int suggestApp;
        if (mSuggestApps.size() > mCellCountX
                && (index < mCellCountX || mSuggestApps.size() > mCellCountX * 2)
                && index < mCellCountX * 2) {
            suggestApp = 0;
        } else {
            suggestApp = 1;
        }
        btv.setBottomLine(suggestApp == 1);
        // Entries without an intent get no listeners at all, so they can be neither launched nor
        // dragged.
        if (info.intent != null) {
            btv.setOnClickListener(this);
            btv.setOnLongClickListener(mIconLongClickListener);
            btv.setOnTouchListener(this);
            btv.setOnKeyListener(this);
        } else {
            btv.setOnClickListener(null);
            btv.setOnLongClickListener(null);
            btv.setOnTouchListener(null);
            btv.setOnKeyListener(null);
        }
        // Type 101 gets the non-ad badge (flag false). The types listed next get the ad badge
        // (flag true). Any other entry has its badge cleared.
        if (info instanceof SuggestAppInfo && ((SuggestAppInfo) info).infoType == 101) {
            if (mDownloadSuggestBitmap == null) {
                mDownloadSuggestBitmap = BitmapFactory.decodeResource(mLauncher.getResources(),
                        com.welrovan.s8.galaxys.launcher.R.drawable.ic_app_new_installed);
            }
            btv.setCornerBitmap(mDownloadSuggestBitmap, false);
            btv.applyFromApplicationInfo(info);
        } else if (info instanceof SuggestAppInfo && (
                ((SuggestAppInfo) info).infoType == 102
                        || ((SuggestAppInfo) info).infoType == 103
                        || ((SuggestAppInfo) info).infoType == 105
                        || ((SuggestAppInfo) info).infoType == 104
                        || ((SuggestAppInfo) info).infoType == 106
                        || ((SuggestAppInfo) info).infoType == 107
                        || ((SuggestAppInfo) info).infoType == 108
                        || ((SuggestAppInfo) info).infoType == 109
                        || ((SuggestAppInfo) info).infoType == 111
        )) {
            // ad entries get the ad corner badge
            if (mAdSuggestBitmap == null) {
                mAdSuggestBitmap = BitmapFactory.decodeResource(mLauncher.getResources(),
                        com.welrovan.s8.galaxys.launcher.R.drawable.ic_app_new_installed_ad);
            }
            btv.setCornerBitmap(mAdSuggestBitmap, true);
            btv.applyFromApplicationInfo(info);
            // For these three types, showing the icon also records a display event and an
            // offer-show report, and a click goes to a SuggestClickListener for that entry instead
            // of to this view.
            if (((SuggestAppInfo) info).infoType == 104
                    || ((SuggestAppInfo) info).infoType == 105
                    || ((SuggestAppInfo) info).infoType == 107) {
                EventTracker.trackEventWithType(mLauncher, "newad_recent_show_icon_para", "our");
                MobiOfferService.reportOfferShow(mLauncher, ((SuggestAppInfo) info).campId, "recent",
                        ((SuggestAppInfo) info).mPkgName, ((SuggestAppInfo) info).mOfferSource);
                btv.setOnClickListener(new SuggestClickListener(this, (SuggestAppInfo) info));
            }
        } else if (info instanceof SuggestAppInfo) {
            // Badges are cleared explicitly because updateSuggestAppInfos reuses existing icon
            // views, which may still carry an earlier badge.
            btv.applyFromApplicationInfo(info);
            btv.setCornerBitmap(null, false);
        } else {
            btv.setCornerBitmap(null, false);
            btv.applyFromApplicationInfo(info);
        }
    }

    /**
     * Gives hardware layers only to the pages on screen plus one neighbour, and strips them from
     * all other pages.
     */
    private void enableHwLayersOnVisiblePages() {
        final int childCount = getChildCount();
        // The inherited range array receives the first and last visible page indexes; -1 means not
        // found.
        final int[] temp = mTempVisiblePagesRange;

        // find the range of pages currently inside the viewport
        sTmpIntPoint[1] = 0;
        sTmpIntPoint[0] = 0;
        temp[0] = -1;
        temp[1] = -1;
        if (childCount > 0) {
            final int viewportWidth = getViewportWidth();
            int lastVisiblePage = 0;
            for (int i = 0; i < childCount; i++) {
                final View page = getPageAt(i);
                sTmpIntPoint[0] = 0;
                Utilities.getDescendantCoordRelativeToAncestor(page, this, sTmpIntPoint, false);
                // A page counts as visible when its left edge is at or before the viewport's right
                // edge and its right edge, found by mapping its measured width, is at or after 0.
                // The scan stops at the first non-visible page after a visible one.
                if (sTmpIntPoint[0] <= viewportWidth) {
                    sTmpIntPoint[0] = page.getMeasuredWidth();
                    Utilities.getDescendantCoordRelativeToAncestor(page, this, sTmpIntPoint, false);
                    if (sTmpIntPoint[0] >= 0) {
                        if (temp[0] < 0) {
                            temp[0] = i;
                        }
                        lastVisiblePage = i;
                        continue;
                    }
                }
                if (temp[0] != -1) {
                    break;
                }
            }
            temp[1] = lastVisiblePage;

            // When pages loop and only one end of the range was found, the other end is set to the
            // neighbouring page, wrapping from page 0 to the last page.
            if (isLooper() && temp[0] != temp[1]) {
                if (temp[0] == -1 && temp[1] != -1) {
                    if (temp[1] == 0) {
                        temp[0] = getChildCount() - 1;
                    } else {
                        temp[0] = temp[1] - 1;
                    }
                } else if (temp[0] != -1 && temp[1] == -1) {
                    temp[1] = temp[0] + 1;
                }
            }
        }

        int leftScreen = temp[0];
        int rightScreen = temp[1];
        // page that always gets a hardware layer, even when not otherwise visible
        int forcedScreen = -1;

        // With a single visible page, its right neighbour also gets a layer, or its left neighbour
        // when it is the last page. With 3 pages and page 2 on screen, page 1 is forced and the
        // range becomes 1 to 2.
        if (leftScreen == rightScreen) {
            if (rightScreen < childCount - 1) {
                forcedScreen = rightScreen + 1;
                rightScreen = forcedScreen;
            } else if (leftScreen > 0) {
                forcedScreen = leftScreen - 1;
                leftScreen = forcedScreen;
            }
        } else {
            // With two or more visible pages, the page after the left one is the forced page.
            forcedScreen = leftScreen + 1;
        }

        for (int i = 0; i < childCount; i++) {
            final View layout = getPageAt(i);

            // Within the range, a layer is kept only for the forced page, during a state switch,
            // for a page that is not a CellLayout, or for a page whose icons are not fully
            // transparent.
            if (leftScreen <= i && i <= rightScreen && (i == forcedScreen
                    || mIsSwitchingState || !(layout instanceof CellLayout)
                    || ((CellLayout) layout).getShortcutsAndWidgets().getAlpha() > 0.0f)) {
                if (layout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            } else {
                layout.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * Rebuilds the filtered list from scratch on each call: copy, drop hidden apps, sort.
     */
    private void filterAppsWithoutInvalidate() {
        updateProtectedAppsList(mLauncher);

        // Works on a copy, so removing hidden apps here never touches mApps.
        mFilteredApps = new ArrayList<>(mApps);
        Iterator<AppInfo> iterator = mFilteredApps.iterator();
        while (iterator.hasNext()) {
            if (AppsCustomizeLayout.isHidden(iterator.next())) {
                iterator.remove();
            }
        }

        Collections.sort(mFilteredApps, getComparatorForSortMode());
    }

    /**
     * Returns the name comparator whatever mSortMode holds, so every sort and insert in this class
     * uses name order.
     */
    private Comparator<AppInfo> getComparatorForSortMode() {
        return new AppInfoComparator(getContext()).getAppNameComparator();
    }

    /**
     * Reading order is by page index as getPageAt sees it, then by row and column. Pages that are
     * not CellLayouts are skipped.
     */
    private ArrayList<View> getItemsInReadingOrder() {
        if (mItemsInvalidated) {
            mItemsInReadingOrder.clear();
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (!(getPageAt(i) instanceof CellLayout)) continue;
                CellLayout layout = (CellLayout) getPageAt(i);
                for (int j = 0; j < layout.getCountY(); j++) {
                    for (int k = 0; k < layout.getCountX(); k++) {
                        View v = layout.getChildAt(k, j);
                        if (v != null) {
                            mItemsInReadingOrder.add(v);
                        }
                    }
                }
            }
            mItemsInvalidated = false;
        }
        return mItemsInReadingOrder;
    }

    /**
     * Matches by component name and removes only the first match for each app. This is a linear
     * scan over mApps per app, so its cost grows with both list sizes.
     */
    private void removeAppsWithoutInvalidate(ArrayList<AppInfo> apps) {
        int N = apps.size();
        for (int i = 0; i < N; i++) {
            final AppInfo info = apps.get(i);
            ComponentName component = info.intent.getComponent();
            int removeIndex = -1;
            int size = mApps.size();
            for (int j = 0; j < size; j++) {
                if (mApps.get(j).intent.getComponent().equals(component)) {
                    removeIndex = j;
                    break;
                }
            }
            if (removeIndex > -1) {
                mApps.remove(removeIndex);
            }
        }
    }

    private static void setVisibilityOnChildren(ViewGroup layout, int visibility) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            layout.getChildAt(i).setVisibility(visibility);
        }
    }

    /**
     * Sizes a new page to the content area. Children are hidden while it is measured, and the
     * fast-scroll thumb width is used as the left, right and bottom padding.
     */
    private void setupPage(AppsCustomizeCellLayout layout) {
        layout.setGridSize(mCellCountX, mCellCountY);
        layout.setOnClickListener(mLauncher);
        setVisibilityOnChildren(layout, View.GONE);

        int widthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);
        layout.setMinimumWidth(mContentWidth);
        layout.measure(widthSpec, heightSpec);
        int padding = getResources().getDimensionPixelOffset(
                com.welrovan.s8.galaxys.launcher.R.dimen.container_fastscroll_thumb_max_width);
        layout.setPadding(padding, 0, padding, padding);
        setVisibilityOnChildren(layout, View.VISIBLE);
    }


    /**
     * Rebuilds one page from a slice of mFilteredApps. With 5 by 5 pages and 10 suggestion slots,
     * page 0 shows filtered apps 0 to 14 below the suggestions and page 1 shows apps 15 to 39. The
     * suggestions push every later page's slice back by their count.
     */
    private void syncAppsPageItems(int i) {
        boolean isRtl = mIsRtl;
        // The static page size is brought in line with the current grid, so the global row
        // arithmetic elsewhere matches this layout.
        ALLAPPS_PAGE_COUNTX = mCellCountX;
        ALLAPPS_PAGE_COUNTY = mCellCountY;
        final int appsSize = ALLAPPS_PAGE_COUNTX * ALLAPPS_PAGE_COUNTY;
        int startIndex = i * appsSize;
        int endIndex = Math.min(startIndex + appsSize - mSuggestApps.size(), mFilteredApps.size());
        if (i > 0) {
            startIndex -= mSuggestApps.size();
            endIndex = Math.min(startIndex + appsSize, mFilteredApps.size());
        }

        AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) getPageAt(i);

        // The page is cleared and fully re-inflated; no old icon view survives a sync.
        layout.removeAllViewsOnPage();
        ArrayList<Object> items = new ArrayList<Object>();
        ArrayList<Bitmap> images = new ArrayList<Bitmap>();
        // Label visibility comes from the drawer setting and defaults to shown.
        boolean showText = SettingsProvider.getBooleanCustomDefault("ui_drawer_text_visible", true);
        if (i == 0) {
            if (mSuggestApps.size() > 0) {
                int startIdx = 0;
                for (int j = 0; j < mSuggestApps.size(); ++j) {
                    AppInfo info = mSuggestApps.get(j);

                    BubbleTextView btv = (BubbleTextView) mLayoutInflater.inflate(
                            com.welrovan.s8.galaxys.launcher.R.layout.all_apps_icon, layout, false);
                    // Suggestions fill slots in order from slot 0. In RTL the column is mirrored
                    // before it is stored in the item as well as in the params.
                    int col = startIdx % mCellCountX;
                    int row = startIdx / mCellCountX;
                    if (isRtl) {
                        col = mCellCountX - col - 1;
                    }
                    applySuggestApp(btv, info, j);
                    info.cellX = col;
                    info.cellY = row + (ALLAPPS_PAGE_COUNTY * i);
                    info.cellLayoutIndex = i;
                    CellLayout.LayoutParams lp = new CellLayout.LayoutParams(col, row, 1, 1);
                    layout.addViewToCellLayout(btv, -1, startIdx, lp, false);
                    startIdx++;
                }
            }
        }
        for (int j = startIndex; j < endIndex; ++j) {
            AppInfo info = null;
            // An index past the list end leaves info null, and that slot is skipped.
            try {
                info = mFilteredApps.get(j);
            } catch (Exception e) {
            }
            if (info == null) {
                continue;
            }

            BubbleTextView textView = (BubbleTextView) mLayoutInflater.inflate(
                    com.welrovan.s8.galaxys.launcher.R.layout.all_apps_icon, layout, false);
            textView.setTag(info);
            textView.applyFromApplicationInfo(info);
            textView.setTextVisibility(showText);
            textView.setOnClickListener(this);
            textView.setOnLongClickListener(mIconLongClickListener);
            textView.setOnTouchListener(this);
            textView.setOnKeyListener(this);

            // On page 0, app slots start after the suggestion slots: with 10 suggestions and 5
            // columns, the first app goes to slot 10, which is row 2, column 0.
            int index = j - startIndex;
            if (i == 0) {
                index = index + mSuggestApps.size();
            }
            int col = index % mCellCountX;
            int row = index / mCellCountX;
            info.cellX = col;
            info.cellY = row + (ALLAPPS_PAGE_COUNTY * i);
            info.cellLayoutIndex = i;
            // For apps, the item keeps the logical column and only the layout params are mirrored
            // for RTL.
            if (isRtl) {
                col = mCellCountX - col - 1;
            }
            CellLayout.LayoutParams lp = new CellLayout.LayoutParams(col, row, 1, 1);
            // The filtered-list index j is passed as the view's id.
            layout.addViewToCellLayout(textView, -1, j, lp, false);

            items.add(info);
            images.add(info.iconBitmap);
        }
        enableHwLayersOnVisiblePages();
    }

    /**
     * Saves the drawer order as keys "AppPackageName0", "AppPackageName1" and so on, numbered in
     * reading order. Suggestion entries are skipped, so numbering stays dense across the real
     * apps.
     */
    private void updateItemPackageNameInSharedPreferences() {
        ArrayList<View> itemsOnScreen = getItemsInReadingOrder();
        int pos = 0;
        for (int i = 0; i < itemsOnScreen.size(); i++) {
            View v = itemsOnScreen.get(i);
            if (v.getTag() instanceof AppInfo && !(v.getTag() instanceof SuggestAppInfo)) {
                AppInfo info = (AppInfo) v.getTag();
                LauncherPrefs.putString("AppPackageName" + pos,
                        info.componentName.getPackageName());
                pos++;
            }
        }

    }

    /**
     * Page counts round up: 40 filtered apps plus 10 suggestion slots on a 5 by 5 grid need 50/25
     * = 2 pages, and 41 apps need 3.
     */
    private void updatePageCounts() {
        updateSuggestAppInfos(mSuggestApps, false);
        mNumWidgetPages = (int) Math.ceil((float) mFilteredWidgets.size() / (mWidgetCountX * mWidgetCountY));
        mNumAppsPages = (int) Math.ceil((float) (mFilteredApps.size() + mSuggestApps.size())
                / (mCellCountX * mCellCountY));
    }

    /**
     * Reads the secure setting as a list of flattened component names separated by "|" and stores
     * both the components and their packages. A missing setting is treated as empty, and entries
     * that do not parse are dropped.
     */
    private void updateProtectedAppsList(Context context) {
        if (context == null) return;
        String flattenedStrings = Settings.Secure.getString(context.getContentResolver(),
                "protected_components");
        if (flattenedStrings == null) {
            flattenedStrings = "";
        }
        String[] components = flattenedStrings.split("\\|");
        mProtectedApps = new ArrayList<>(components.length);
        mProtectedPackages = new ArrayList<>(components.length);
        for (String string : components) {
            ComponentName component = ComponentName.unflattenFromString(string);
            if (component != null) {
                mProtectedApps.add(component);
                mProtectedPackages.add(component.getPackageName());
            }
        }
    }

    /**
     * Given a new list, copies it and pads it with blank entries to 1, 2 or 3 full rows: with 5
     * columns, 1 to 5 entries become 5, 6 to 10 become 10, and anything larger becomes 15, or
     * stays as it is when longer. Given mSuggestApps itself, no copy is made.
     */
    private void updateSuggestAppInfos(ArrayList<AppInfo> suggest, boolean isUpdate) {
        if (suggest != mSuggestApps) {
            ArrayList<AppInfo> list = new ArrayList<AppInfo>();
            list.addAll(suggest);
            if (list.size() > 0) {
                int listNum = list.size() > mCellCountX ? (list.size() > mCellCountX * 2
                        ? mCellCountX * 3 : mCellCountX * 2) : mCellCountX;
                for (int i = list.size(); i < listNum; i++) {
                    list.add(new AppInfo());
                }
            }
            // When the number of suggestion rows changes, for example 5 to 10 slots, every later
            // page shifts, so all pages are rebuilt and the in-place update is skipped.
            if (mSuggestApps == null || ((mSuggestApps.size() / mCellCountX)
                    == (list.size() / mCellCountX))) {
                mSuggestApps = list;
            } else {
                mSuggestApps = list;
                updatePageCountsAndInvalidateData();
                return;
            }
        }
        if (mSuggestApps.size() == 0) {
            return;
        }
        // When the row count is unchanged, page 0's suggestion slots are refreshed in place: the
        // view already in each slot is reused, or a new one is inflated when the slot is empty.
        if (isUpdate) {
            View layout = getPageAt(0);
            if (layout != null && layout instanceof AppsCustomizeCellLayout) {
                AppsCustomizeCellLayout appsLayout = (AppsCustomizeCellLayout) layout;
                int startIdx = 0;

                boolean isRtl = mIsRtl;
                for (int i = 0; i < mSuggestApps.size(); ++i) {
                    AppInfo info = mSuggestApps.get(i);
                    int index = startIdx;
                    BubbleTextView btv = null;
                    int col = index % mCellCountX;
                    int row = index / mCellCountX;
                    // A failed lookup is ignored, and the null view makes the code below inflate a
                    // fresh one.
                    try {
                        btv = (BubbleTextView) appsLayout.getChildAt(col, row);
                    } catch (Exception e) {
                    }
                    if (btv == null) {
                        btv = (BubbleTextView) mLayoutInflater.inflate(
                                com.welrovan.s8.galaxys.launcher.R.layout.all_apps_icon, appsLayout, false);
                    }
                    if (isRtl) {
                        col = mCellCountX - col - 1;
                    }
                    info.cellX = col;
                    // Page 0 needs no page offset, so the local row is already the global row.
                    info.cellY = row;
                    info.cellLayoutIndex = 0;

                    applySuggestApp(btv, info, i);
                    // The view is removed and added again at the same slot, so a reused view gets
                    // its fresh params and a new view is attached.
                    appsLayout.removeView(btv);
                    CellLayout.LayoutParams lp = new CellLayout.LayoutParams(col, row, 1, 1);
                    appsLayout.addViewToCellLayout(btv, -1, startIdx, lp, false);
                    startIdx++;
                }
            }
        }
    }

    @Override
    public final boolean acceptDrop(DropTarget.DragObject dragObject) {
        final ItemInfo info = (ItemInfo) dragObject.dragInfo;
        // only applications can be dropped here
        return (info.itemType == 0);
    }

    /**
     * Inserts, refilters, and then rebuilds pages or defers the rebuild.
     */
    public final void addApps(ArrayList<AppInfo> apps) {
        addAppsWithoutInvalidate(apps);
        filterAppsWithoutInvalidate();
        updatePageCountsAndInvalidateData();
    }

    /**
     * Outside edit mode, only the superclass decides whether a drag starts. In edit mode, once
     * that is accepted and the view is an app icon in touch mode, a preview bitmap is drawn and
     * freed, the item's cell becomes the empty cell, and the view is removed from the current
     * page.
     */
    @Override
    protected final boolean beginDragging(final View v) {
        if (mIsEditMode && v instanceof BubbleTextView) {
            v.getTag();
        }

        if (!super.beginDragging(v)) {
            return false;
        }

        if (v instanceof BubbleTextView && mIsEditMode) {
            Object tag = v.getTag();
            if (tag instanceof AppInfo) {
                AppInfo item = (AppInfo) tag;
                if (v.isInTouchMode()) {
                    new StringBuilder().append("item.cellx=").append(item.cellX)
                            .append(", item.celly=").append(item.cellY);

                    Canvas canvas = new Canvas();

                    Bitmap screenShot;
                    if (v instanceof BubbleTextView) {
                        final BubbleTextView btv = (BubbleTextView) v;
                        final Drawable d = btv.getCompoundDrawables()[1];
                        // The bitmap is sized to the icon's top compound drawable plus 1 pixel on
                        // each side, which is why the canvas is shifted by 1,1 before drawing.
                        screenShot = Bitmap.createBitmap(d.getIntrinsicWidth() + 2,
                                d.getIntrinsicHeight() + 2, Bitmap.Config.ARGB_8888);
                    } else {
                        screenShot = Bitmap.createBitmap(v.getWidth() + 2, v.getHeight() + 2, Bitmap.Config.ARGB_8888);
                    }
                    canvas.setBitmap(screenShot);

                    Rect bounds = mTempRect;
                    v.getDrawingRect(bounds);

                    canvas.save();
                    if (v instanceof BubbleTextView) {
                        final BubbleTextView btv = (BubbleTextView) v;
                        final Drawable d = btv.getCompoundDrawables()[1];
                        bounds.set(0, 0, d.getIntrinsicWidth() + 2, d.getIntrinsicHeight() + 2);
                        canvas.translate(1, 1);
                        d.draw(canvas);
                    } else {
                        if (v instanceof BubbleTextView) {
                            final BubbleTextView tv = (BubbleTextView) v;
                            int top = tv.getExtendedPaddingTop() - tv.getCompoundDrawablePadding();
                            bounds.bottom = top + tv.getLayout().getLineTop(0);
                        } else if (v instanceof TextView) {
                            final TextView tv = (TextView) v;
                            int top = tv.getExtendedPaddingTop() - tv.getCompoundDrawablePadding();
                            bounds.bottom = top + tv.getLayout().getLineTop(0);
                        }
                        canvas.translate(-v.getScrollX() + 1, -v.getScrollY() + 1);
                        // REPLACE is passed only before API 28; from API 28 the platform accepts
                        // only intersecting and difference clip ops.
                        if (Build.VERSION.SDK_INT >= 28) {
                            canvas.clipRect(bounds);
                        } else {
                            canvas.clipRect(bounds, Region.Op.REPLACE);
                        }
                        v.draw(canvas);
                    }
                    canvas.restore();

                    canvas.setBitmap(null);

                    int width = screenShot.getWidth();
                    screenShot.getHeight();

                    DeviceProfile dp = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile()
                            .getDeviceProfile(getContext());
                    if (v instanceof BubbleTextView) {
                        int mIconSize = dp.allAppsIconSizePx;
                        int mPaddingTop = v.getPaddingTop();
                        int dragLayoutX = (width - mIconSize) / 2;
                        new Point(-1, 1);
                        new Rect(dragLayoutX, mPaddingTop, dragLayoutX + mIconSize,
                                mIconSize + mPaddingTop);
                    }
                    // A view without an ItemInfo tag aborts the drag with an exception instead of
                    // carrying on with no item.
                    Object o = v.getTag();
                    if (o == null || !(o instanceof ItemInfo)) {
                        String msg = "Drag started with a view that has no tag set. "
                                + "This will cause a crash (issue 11627249) down the line. "
                                + "View: " + v + "  tag: " + v.getTag();
                        throw new IllegalStateException(msg);
                    }
                    screenShot.recycle();
                    mCurrentDragInfo = item;
                    // The empty cell starts at the dragged item's own global cell, so the first
                    // reorder moves the hole from where the icon was.
                    mEmptyCell[0] = item.cellX;
                    mEmptyCell[1] = item.cellY;
                    mCurrentDragView = v;
                    // The view is removed from the page shown by mCustomizePagedView. It belongs
                    // to no page until a drop or drag exit re-adds it.
                    CellLayout layout = (CellLayout) this.getPageAt(mCustomizePagedView.mCurrentPage);
                    layout.removeView(mCurrentDragView);
                }
            }
        }

        return true;
    }

    /**
     * Returns the dragged icon to the current empty cell after the drag has left. Any failure is
     * reported, not thrown, and the drag references are cleared either way.
     */
    public final void completeDragExit() {
        try {
            CellLayout.LayoutParams clp = (CellLayout.LayoutParams) mCurrentDragView.getLayoutParams();
            // The global empty cell is split into page, row and column: 3,7 with 5 rows goes to
            // page 1, row 2, column 3.
            clp.cellY = mEmptyCell[1] % ALLAPPS_PAGE_COUNTY;
            mCurrentDragInfo.cellX = clp.cellX = mEmptyCell[0];
            mCurrentDragInfo.cellY = mEmptyCell[1];
            mCurrentDragInfo.cellLayoutIndex = (mEmptyCell[1] / ALLAPPS_PAGE_COUNTY);

            CellLayout layout = (CellLayout) this.getPageAt(mCurrentDragInfo.cellLayoutIndex);
            layout.addViewToCellLayout(mCurrentDragView, -1, (int) mCurrentDragInfo.id, clp, true);
            mCurrentDragView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ActivityLifecycleTracker.report(mLauncher, e);
        }
        mCurrentDragInfo = null;
        mCurrentDragView = null;
        mRearrangeOnClose = true;
    }

    @Override
    protected final void determineDraggingStart(MotionEvent ev) {
    }

    @Override
    public final void fillInLogContainerData(View v, ItemInfo info, LauncherLogProto.Target target,
            LauncherLogProto.Target targetParent) {

    }


    /**
     * Walks children in raw order, not through getPageAt, and assumes every child is a CellLayout.
     */
    public final ArrayList<ShortcutAndWidgetContainer>
    getAllShortcutAndWidgetContainers() {
        ArrayList<ShortcutAndWidgetContainer> list = new ArrayList<ShortcutAndWidgetContainer>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            list.add(((CellLayout) getChildAt(i)).getShortcutsAndWidgets());
        }
        return list;
    }

    /**
     * For widgets, this loads a window of up to 3 pages clamped to the ends: with 5 pages, page 0
     * covers 0 to 2 and page 4 covers 2 to 4. For apps, every page is in range.
     */
    @Override
    protected final int getAssociatedLowerPageBound(int page) {
        int count = getChildCount();
        int windowSize = Math.min(count, 3);
        int windowMinIndex = 0;
        int windowMaxIndex = count - windowSize;
        int lowerPageBound;
        if (mContentType == ContentType.Widgets) {
            lowerPageBound = Math.max(Math.min(page - 1, windowMaxIndex), windowMinIndex);
        } else {
            lowerPageBound = 0;
        }
        return lowerPageBound;
    }

    /**
     * The upper end of the same window; for apps, it is the last page.
     */
    @Override
    protected final int getAssociatedUpperPageBound(int page) {
        int count = getChildCount();
        int windowSize = Math.min(count, 3);
        int windowMinIndex = windowSize - 1;
        int windowMaxIndex = count - 1;
        int upperPageBound;
        if (mContentType == ContentType.Widgets) {
            upperPageBound = Math.min(Math.max(page + 1, windowMinIndex), windowMaxIndex);
        } else {
            upperPageBound = windowMaxIndex;
        }
        return upperPageBound;
    }

    /**
     * Reports the page being scrolled to when there is one, numbered from 1, out of the page count
     * for the current content type. Any other type throws.
     */
    @Override
    protected final String getCurrentPageDescription() {
        int page = mNextPage != -1 ? mNextPage : mCurrentPage;
        int stringId = 0;
        int count = 0;

        if (mContentType == ContentType.Applications) {
            stringId = com.welrovan.s8.galaxys.launcher.R.string.default_scroll_format;
            count = mNumAppsPages;
        } else if (mContentType == ContentType.Widgets) {
            stringId = com.welrovan.s8.galaxys.launcher.R.string.default_scroll_format;
            count = mNumWidgetPages;
        } else {
            throw new RuntimeException("Invalid ContentType");
        }

        return String.format(getContext().getString(stringId), (page + 1), count);
    }

    @Override
    protected final void getEdgeVerticalPosition(int[] pos) {
    }

    @Override
    public final void getHitRectRelativeToDragLayer(Rect outRect) {
        mCustomizePagedView.getHitRect(outRect);
    }


    /**
     * Ratio of the drawer icon size to the workspace icon size; 48 px against 56 px gives about
     * 0.86.
     */
    @Override
    public final float getIntrinsicIconScaleFactor() {
        DeviceProfile grid = LauncherAppState.getInstance(getContext()).
                getInvariantDeviceProfile().getDeviceProfile(getContext());
        return (float) grid.allAppsIconSizePx / grid.iconSizePx;
    }


    /**
     * Pages are addressed in reverse child order: with 3 children, index 0 is child 2.
     */
    @Override
    public final View getPageAt(int index) {
        return getChildAt(indexToPage(index));
    }

    @Override
    protected final int indexToPage(int index) {
        return getChildCount() - index - 1;
    }

    /**
     * The overview shrink factor is stored as a percentage resource, so 80 becomes 0.8.
     */
    @Override
    protected final void init() {
        super.init();
        Context context = getContext();
        Resources r = context.getResources();
        mOverviewModeShrinkFactor =
                r.getInteger(com.welrovan.s8.galaxys.launcher.R.integer.config_workspaceOverviewShrinkPercentage) / 100.0f;
    }


    @Override
    public final boolean isDropEnabled() {
        if (mIsEditMode) {
            return true;
        }
        return false;
    }


    /**
     * The target page is the position divided by the cells per page, so position 30 on a 5 by 5
     * grid goes to page 1. A zero-sized grid falls back to page 0, and nothing moves when that
     * page is already shown.
     */
    public final void jumpToPositionForLetterInApps(int position) {
        int page = 0;
        int limit = mCellCountX * mCellCountY;
        if (limit > 0) {
            page = position / limit;
        }
        mPosition = position;
        mNumRange = 1;
        if (page != mCurrentPage) {
            setCurrentPage(page);
            loadAssociatedPages(page, true);
        }
    }

    /**
     * After the usual page loading, and while the letter ruler is shown and not fully transparent,
     * highlights the first letters of the first and last icons on the page. On page 0, the
     * suggestion slots are skipped when picking the first icon.
     */
    @Override
    public final void loadAssociatedPages(int page, boolean immediateAndOnly) {
        super.loadAssociatedPages(page, immediateAndOnly);
        if (mContentType == ContentType.Applications) {
            RulerView rulerView = mLauncher.getAppsView().getRulerView();
            if (rulerView == null) return;
            if (rulerView.getVisibility() == View.VISIBLE
                    && rulerView.getAlpha() != 0.0f) {
                AppsCustomizeCellLayout cellLayout = (AppsCustomizeCellLayout) getPageAt(page);
                if (cellLayout == null) return;
                // Child 1 of the page is taken as its icon container; when it or the page is
                // missing, the ruler is left unchanged.
                ShortcutAndWidgetContainer shortcutsAndWidgetContainer = (ShortcutAndWidgetContainer)
                        cellLayout.getChildAt(1);
                if (shortcutsAndWidgetContainer == null) return;
                View firstIcon = shortcutsAndWidgetContainer.getChildAt(page == 0 ? mSuggestApps.size() : 0);
                View lastIcon = shortcutsAndWidgetContainer.getChildAt(
                        shortcutsAndWidgetContainer.getChildCount() - 1);
                String first = "";
                String last = "";
                if (firstIcon != null && firstIcon.getTag() instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo) firstIcon.getTag();
                    first = WordLocaleUtils.getIntance().getFirstLetter(
                            (String) info.title);
                }
                if (lastIcon != null && lastIcon.getTag() instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo) lastIcon.getTag();
                    last = WordLocaleUtils.getIntance().getFirstLetter(
                            (String) info.title);
                }
                rulerView.lightRuler(first, last, true);
            }
        }
    }

    @Override
    protected final void notifyPageSwitchListener() {
        super.notifyPageSwitchListener();
    }

    /**
     * Each CellLayout page added sends its touch interception to this view and is made clickable.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof CellLayout) {
            CellLayout cl = ((CellLayout) child);
            cl.setOnInterceptTouchListener(this);
            cl.setClickable(true);
        }
        super.onChildViewAdded(parent, child);
    }


    /**
     * Launches an icon only while the drawer is visible and the workspace is not switching state.
     */
    @Override
    public void onClick(View v) {
        if (mLauncher.isAllAppsVisible() && !mLauncher.mWorkspace.isSwitchingState()) {
            if (v instanceof BubbleTextView) {
                v.getTag();
                mLauncher.startAppShortcutOrInfoActivity(v);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public final void onDragEnd() {
        if (mIsEditMode) {
            mIsDragOccuring = false;
        }
    }

    /**
     * Forgets the previous target, so the first hover after entering always schedules a reorder.
     * It also cancels a pending exit, so a drag that comes back within the exit delay carries on
     * as if it never left.
     */
    @Override
    public final void onDragEnter(DragObject d) {
        if (!mIsEditMode) return;

        mPreviousTargetCell[0] = -1;
        mPreviousTargetCell[1] = -1;
        mOnExitAlarm.cancelAlarm();
    }

    /**
     * While the drop is not complete, the exit listener is scheduled 400 ms later. A pending
     * reorder is cancelled so it cannot run after the drag has left.
     */
    @Override
    public final void onDragExit(DragObject d) {
        if (!mIsEditMode) return;

        if (!d.dragComplete) {
            mOnExitAlarm.setOnAlarmListener(mOnExitAlarmListener);
            mOnExitAlarm.setAlarm(400);
        }
        mReorderAlarm.cancelAlarm();
        mDragMode = DRAG_MODE_NONE;
    }

    /**
     * Works from the centre of the drag view, found as the touch point minus the grab offset plus
     * half the drag region. Hovering over an occupied cell keeps the previous target.
     */
    @Override
    public final void onDragOver(DragObject d) {
        if (!mIsEditMode) return;

        if (mCustomizePagedView.mInScrollArea) {
            return;
        }
        final CellLayout layout;

        final DragView dragView = d.dragView;
        int x = d.x;
        int y = d.y;
        int xOffset = d.xOffset;
        int yOffset = d.yOffset;
        float[] r = new float[]{x - xOffset + dragView.getDragRegion().width() / 2.0f,
                y - yOffset + dragView.getDragRegion().height() / 2.0f};
        final long time = SystemClock.uptimeMillis();
        final MotionEvent motionEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE,
                d.x, d.y, 0);

        motionEvent.recycle();
        layout = (CellLayout) mCustomizePagedView.getPageAt(mCustomizePagedView.mCurrentPage);
        int target[] = new int[2];
        int[] nearest = layout.findNearestArea((int) r[0], (int) r[1], 1, 1, target);

        View child = layout.getChildAt(nearest[0], nearest[1]);
        if (child != null) {
            return;
        }
        mTargetCell = nearest;
        if (mIsRtl) {
            mTargetCell[0] = layout.getCountX() - mTargetCell[0] - 1;
        }
        // The target is turned into a global cell: nearest cell 2,3 on page 1 with 5 rows becomes
        // 2,8.
        mTargetCell[1] += mCustomizePagedView.mCurrentPage * ALLAPPS_PAGE_COUNTY;
        // A new target restarts a 250 ms alarm, so icons shift only once the drag rests over one
        // cell for that long. Small moves that stay in the same cell do not reschedule it.
        if (mTargetCell[0] != mPreviousTargetCell[0]
                || mTargetCell[1] != mPreviousTargetCell[1]) {
            mReorderAlarm.cancelAlarm();
            mReorderAlarm.setOnAlarmListener(mReorderAlarmListener);
            mReorderAlarm.setAlarm(250);
            mPreviousTargetCell[0] = mTargetCell[0];
            mPreviousTargetCell[1] = mTargetCell[1];
            mDragMode = DRAG_MODE_REORDER;
        } else {
            mDragMode = DRAG_MODE_NONE;
        }
    }

    @Override
    public final void onDragStart(DropTarget.DragObject dragObject, DragOptions options) {

    }

    /**
     * A drop from another source is handed to a posted handler. A drop from this view puts the
     * dragged icon at the empty cell, then renumbers every page so items fill slots in reading
     * order with no gaps, and removes pages left empty.
     */
    @Override
    public final void onDrop(final DragObject d) {
        if (!mIsEditMode) return;

        if (!(d.dragSource instanceof AppsCustomizePagedView)) {
            post(new DropFromOtherSourceHandler(this));
            return;
        }

        final AppInfo info = mCurrentDragInfo;
        final View v = mCurrentDragView;

        CellLayout.LayoutParams clp = (CellLayout.LayoutParams) v.getLayoutParams();
        clp.cellY = mEmptyCell[1] % ALLAPPS_PAGE_COUNTY;
        info.cellX = clp.cellX = mEmptyCell[0];
        info.cellY = mEmptyCell[1];
        info.cellLayoutIndex = (mEmptyCell[1] / ALLAPPS_PAGE_COUNTY);
        CellLayout dropTargetPage = (CellLayout) getPageAt(info.cellLayoutIndex);
        dropTargetPage.addViewToCellLayout(mCurrentDragView, -1, (int) info.id, clp, true);
        if (d.dragView.hasDrawn()) {
            final float sX = getScaleX();
            final float sY = getScaleY();
            setScaleX(1.0f);
            setScaleY(1.0f);
            setScaleX(sX);
            setScaleY(sY);
        } else {
            // When the drag view was never drawn, there is no drop animation to wait for, so
            // cleanup is not deferred and the icon is shown at once.
            d.deferDragViewCleanupPostAnimation = false;
            v.setVisibility(View.VISIBLE);
        }

        // The reading-order cache is marked stale so that it is rebuilt with the icon just
        // re-added.
        mItemsInvalidated = true;
        mItemsInReadingOrder.size();
        ArrayList<View> itemsOnScreen = getItemsInReadingOrder();
        int[] initPos = new int[2];

        ArrayList<View> apps = itemsOnScreen;
        if (apps == null) {
            apps = getItemsInReadingOrder();
        }
        ArrayList<Integer> counts = new ArrayList<Integer>();
        for (int i = 0; i < apps.size(); i++) {
            View view = apps.get(i);
            AppInfo infof = (AppInfo) view.getTag();
            CellLayout viewp = (CellLayout) getPageAt(infof.cellLayoutIndex);
            if (viewp == null) {
                continue;
            }
            // The first time a page is met, its views are cleared and the slot counter restarts at
            // 0,0. Its icons are then re-added one by one in reading order.
            if (!counts.contains(infof.cellLayoutIndex)) {
                viewp.removeAllViews();
                counts.add(infof.cellLayoutIndex);
                initPos[0] = 0;
                initPos[1] = 0;
            }
            CellLayout.LayoutParams args = (CellLayout.LayoutParams) view.getLayoutParams();
            // Items get consecutive slots: with 5 columns, the seventh icon on page 1 with 5 rows
            // gets cell 1 and global row 1 + 5 = 6. The views keep their existing layout params.
            if (infof.cellX != initPos[0] || infof.cellY != initPos[1] + infof.cellLayoutIndex * ALLAPPS_PAGE_COUNTY) {
                infof.cellX = initPos[0];
                infof.cellY = (initPos[1] + infof.cellLayoutIndex * ALLAPPS_PAGE_COUNTY);

            }
            initPos[0]++;
            if (initPos[0] >= ALLAPPS_PAGE_COUNTX) {
                initPos[0] = 0;
                initPos[1]++;
            }
            new StringBuilder().append("info.cell=(")
                    .append(infof.cellX).append(",").append(infof.cellY).append(")");
            if (view.getParent() == null) {
                viewp.addViewToCellLayout(view, -1, (int) infof.id, args, true);
            }
        }
        // Pages left with no icons are removed.
        for (int i = 0; i < mCustomizePagedView.getChildCount(); i++) {
            CellLayout cellLayout = (CellLayout) getPageAt(i);
            if (cellLayout.getShortcutsAndWidgets().getChildCount() == 0) {
                mCustomizePagedView.removeView(cellLayout);
            }
        }
    }

    /**
     * Outside edit mode, a failed drop posts a drag view cleanup, unless it was an edge drop on
     * the delete target or a folder, and a non-edge failure also stops the cleanup from waiting
     * for an animation. In edit mode, a drop elsewhere with an exit still pending completes the
     * exit at once, and the new order is saved.
     */
    @Override
    public final void onDropCompleted(View target, DropTarget.DragObject d, boolean success,
            boolean isEdgeDrop) {
        if (!mIsEditMode) {
            if (!success) {
                if (!isEdgeDrop || !(target instanceof DeleteDropTarget || target instanceof Folder)) {
                    post(new CleanupDragViewRunnable(this));
                }
                if (!isEdgeDrop) {
                    d.deferDragViewCleanupPostAnimation = false;
                }
            }
            return;
        }
        new StringBuilder().append("mEmptyCell=").append(mEmptyCell[0]).append(", ").append(mEmptyCell[1]);
        if (target != this) {
            if (mOnExitAlarm.alarmPending()) {
                mOnExitAlarm.cancelAlarm();
                completeDragExit();
            }
        }
        mCurrentDragInfo = null;
        mCurrentDragView = null;
        updateItemPackageNameInSharedPreferences();
    }

    /**
     * Takes the grid from the drawer settings, with 5 rows by default, and the columns from the
     * drawer column setting, which replaces the profile's column count. It also builds a
     * CellLayout whose cells are sized to the drawer icon size.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mGrid = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile()
                .getDeviceProfile(getContext());
        mCellCountX = mGrid.inv.numColumns;
        getContext();
        int row = SettingsProvider.getIntCustomDefault("pref_drawer_grid_row_size", 5);
        mCellCountX = SettingsProvider.getDrawerGridColumn(getContext());
        mCellCountY = row;
        mCustomizePagedView = (AppsCustomizePagedView) findViewById(
                com.welrovan.s8.galaxys.launcher.R.id.apps_customize_pane_content);

        mContent = new CellLayout(this.getContext());
        mContent.setHapticFeedbackEnabled(false);
        mContent.setCellDimensions(mGrid.allAppsIconSizePx, mGrid.allAppsIconSizePx);
        mContent.setGridSize(ALLAPPS_PAGE_COUNTX, ALLAPPS_PAGE_COUNTX);
        CellLayout cl = mContent;
        ShortcutAndWidgetContainer swc = cl.getShortcutsAndWidgets();
        swc.setMotionEventSplittingEnabled(false);
        mContent.setInvertIfRtl();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * On the first measure after apps arrive, marks the data ready, reads the grid, sizes the
     * content area and builds the pages, starting at the saved item's page when there is one.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (!isDataReady()) {
            if (!mFilteredApps.isEmpty()) {
                setDataIsReady();
                // The measured size is set first so that getMeasuredWidth and getMeasuredHeight
                // below return this pass's sizes.
                setMeasuredDimension(widthSize, heightSize);
                LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile()
                        .getDeviceProfile(getContext());

                int row = SettingsProvider.getIntCustomDefault("pref_drawer_grid_row_size", 5);
                mCellCountX = SettingsProvider.getDrawerGridColumn(mLauncher);
                mCellCountY = row;
                updatePageCounts();
                mContentWidth = getMeasuredWidth() -
                        getPaddingLeft() - getPaddingRight();
                mContentHeight = getMeasuredHeight() -
                        getPaddingTop() - getPaddingBottom();
                final int mContentWidth = this.mContentWidth;
                final int mContentHeight = this.mContentHeight;
                final int widthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
                final int heightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);
                boolean remeasurePages = ((AppsCustomizeLayout) mLauncher.findViewById(
                        com.welrovan.s8.galaxys.launcher.R.id.apps_customize_pane)).isTransitioning();
                int page = 0;
                // A saved index below the filtered app count is an app; anything beyond counts
                // into widgets after all apps. With 5 by 5 pages, index 30 gives page 1; with 100
                // apps and 2 by 2 widget pages, index 105 gives 5 / 4 = page 1.
                if (mSaveInstanceStateItemIndex >= 0) {
                    int pageSize;
                    int itemIndex = mSaveInstanceStateItemIndex;
                    if (itemIndex < mFilteredApps.size()) {
                        pageSize = mCellCountX * mCellCountY;
                    } else {
                        pageSize = mWidgetCountX * mWidgetCountY;
                        itemIndex -= mFilteredApps.size();
                    }
                    page = (int) itemIndex / pageSize;
                }
                // Pages are remeasured only while the drawer pane is transitioning.
                invalidatePageData(Math.max(0, page), remeasurePages);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps the page indicator in step with scrolling and reloads the pages around the current
     * one, which also refreshes the letter ruler.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mPageIndicator.setScroll(l, mMaxScrollX);
        loadAssociatedPages(getCurrentPage(), true);
    }

    /**
     * Returning true swallows icon touches in overview mode or during a state switch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mState == State.OVERVIEW || mIsSwitchingState) return true;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The list must be an ArrayList, because it is cast to one before updating page 0 in place.
     */
    public final void onUpdateSuggest(List<AppInfo> suggest) {
        updateSuggestAppInfos((ArrayList<AppInfo>) suggest, true);
    }

    @Override
    protected final void overScroll(float amount) {
    }

    @Override
    public final void prepareAccessibilityDrop() {

    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    // The drawer settings or the hidden apps changed: the pages are laid out anew on the grid as set now
    // (the suggest row comes back with the drawer's next update of it).
    final void reloadApps() {
        mCellCountX = SettingsProvider.getDrawerGridColumn(getContext());
        mCellCountY = SettingsProvider.getIntCustomDefault("pref_drawer_grid_row_size", 5);
        // The empty list takes the suggestion slots out of the page counts, so page 0 starts with
        // apps.
        mSuggestApps = new ArrayList<AppInfo>();
        filterAppsWithoutInvalidate();
        updatePageCountsAndInvalidateData();
    }

    /**
     * Removes by component name, refilters, and then rebuilds pages or defers the rebuild.
     */
    public final void removeApps(ArrayList<AppInfo> apps) {
        removeAppsWithoutInvalidate(apps);
        filterAppsWithoutInvalidate();
        updatePageCountsAndInvalidateData();
    }

    @Override
    public void removeView(View v) {
        super.removeView(v);
    }

    /**
     * The caller's list becomes mApps without a copy, so later add and remove calls edit that same
     * list. It must be an ArrayList, and it should already be in name order for the binary-search
     * inserts.
     */
    public final void setApps(List<AppInfo> list) {
        mApps = (ArrayList<AppInfo>) list;
        filterAppsWithoutInvalidate();
        updatePageCountsAndInvalidateData();
        if (mPageIndicator != null) {
            if (mPageIndicator.getVisibility() != View.VISIBLE) {
                mPageIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setOnIconLongClickListener(View.OnLongClickListener listener) {
        mIconLongClickListener = listener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    /**
     * Finds the page indicator in the parent and colours it for the drawer's background style. The
     * indicator must be a PageIndicatorDots, because it is cast to one.
     */
    public final void setParentView(View parent) {
        mPageIndicator = (PageIndicator) parent.findViewById(
                com.welrovan.s8.galaxys.launcher.R.id.apps_customize_page_indicator);
        initParentViews(parent);
        getContext();
        if (TextUtils.equals("Light", SettingData.getDrawerBgColorStyle())) {
            ((PageIndicatorDots) mPageIndicator).setActiveColor(
                    getResources().getColor(com.welrovan.s8.galaxys.launcher.R.color.colorAccent));
            ((PageIndicatorDots) mPageIndicator).setInActiveColor(getResources().getColor(
                    com.welrovan.s8.galaxys.launcher.R.color.page_indicator_inactive_color_light));
        } else {
            ((PageIndicatorDots) mPageIndicator).setActiveColor(-1);
            ((PageIndicatorDots) mPageIndicator).setInActiveColor(getResources().getColor(
                    com.welrovan.s8.galaxys.launcher.R.color.page_indicator_inactive_color_dark));
        }
    }

    /**
     * Keeps the launcher and drag controller. A stored sort mode other than -1 that differs from
     * the current one re-sorts the filtered list and resyncs every apps page.
     */
    public final void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        mDragController = dragController;
        int value = SettingsProvider.getIntCustomDefault("ui_drawer_sort_mode", -1);
        if (value != -1) {
            SortMode sortMode = SortMode.getModeForValue(value);
            if (mSortMode != sortMode) {
                mSortMode = sortMode;
                Collections.sort(mFilteredApps, getComparatorForSortMode());
                if (mContentType == ContentType.Applications) {
                    for (int i = 0; i < getChildCount(); i++) {
                        syncAppsPageItems(i);
                    }

                }
            }
        }
    }

    /**
     * After snapping, running tasks get priority 19, or 1 when they lie in the direction of travel
     * and are no farther from the new page than the distance held in pageDelta. The inner loop
     * leaves pageDelta holding the distance of the list's last task.
     */
    @Override
    protected final void snapToPage(int whichPage, int delta, int duration) {
        super.snapToPage(whichPage, delta, duration);
        for (AppsCustomizeAsyncTask task : mRunningTasks) {
            int pageIndex = task.page;
            int priority = 19;
            if ((mNextPage > mCurrentPage && pageIndex >= mCurrentPage)
                    || (mNextPage < mCurrentPage && pageIndex <= mCurrentPage)) {
                int startIndex = mCurrentPage;
                if (mNextPage >= 0) {
                    startIndex = mNextPage;
                }
                int pageDelta = Integer.MAX_VALUE;
                for (AppsCustomizeAsyncTask t : mRunningTasks) {
                    pageDelta = Math.abs(t.page - startIndex);
                }
                int newPageDelta = Math.abs(pageIndex - startIndex);
                int at = newPageDelta - Math.min(newPageDelta, pageDelta);
                if (at <= 0) {
                    priority = 1;
                }
            }
            task.threadPriority = priority;
        }
    }

    /**
     * The app info target is offered only outside edit mode; the delete target is never offered.
     */
    @Override
    public final boolean supportsAppInfoDropTarget() {
        return !mIsEditMode;
    }

    @Override
    public final boolean supportsDeleteDropTarget() {
        if (mIsEditMode) {
        }
        return false;
    }


    /**
     * Only apps pages get items; widget pages stay empty.
     */
    @Override
    public final void syncPageItems(int page) {
        if (mContentType != ContentType.Widgets) {
            syncAppsPageItems(page);
        }
    }

    /**
     * Throws away all pages and adds one empty, measured page for each counted page. Icons are
     * filled in later through syncPageItems.
     */
    @Override
    public final void syncPages() {
        removeAllViews();
        Context context = getContext();
        if (mContentType == ContentType.Applications) {
            for (int j = 0; j < mNumAppsPages; ++j) {
                AppsCustomizeCellLayout layout = new AppsCustomizeCellLayout(context);
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else if (mContentType == ContentType.Widgets) {
            for (int j = 0; j < mNumWidgetPages; ++j) {
                AppsCustomizeCellLayout layout = new AppsCustomizeCellLayout(context);
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else {
            throw new RuntimeException("Invalid ContentType");
        }
    }

    /**
     * Removing and re-adding by component replaces changed entries and re-sorts them into name
     * order.
     */
    public final void updateApps(ArrayList<AppInfo> list) {
        removeAppsWithoutInvalidate(list);
        addAppsWithoutInvalidate(list);
        filterAppsWithoutInvalidate();
        updatePageCountsAndInvalidateData();
    }

    /**
     * During a bulk bind this only sets the flag. Before the data is ready it requests a layout so
     * that onMeasure does the first build; otherwise it recounts pages and invalidates them.
     */
    public final void updatePageCountsAndInvalidateData() {
        if (mInBulkBind) {
            mNeedToUpdatePageCountsAndInvalidateData = true;
        } else {
            updatePageCounts();
            if (!isDataReady()) {
                requestLayout();
            } else {
                invalidatePageData(-1, false);
            }
            mNeedToUpdatePageCountsAndInvalidateData = false;
        }
    }

    /**
     * Integer content type constants compared against mContentType.
     */
    public static final class ContentType {
        public static final int Widgets = 2;
        public static final int Applications = 1;

        protected ContentType() {
        }
    }

    /**
     * getModeForValue maps any unknown stored value to Title.
     */
    public static enum SortMode {
        Title(0),
        LaunchCount(1),
        InstallTime(2);
        private final int mValue;

        SortMode(int val) {
            mValue = val;
        }

        public static SortMode getModeForValue(int value) {
            switch (value) {
                case 1:
                    return LaunchCount;
                case 2:
                    return InstallTime;
                default:
                    return Title;
            }
        }
    }

    /**
     * Carries its page index and the thread priority set by snapToPage. The background step
     * returns its single argument unchanged, or null when given any other number of arguments.
     */
    final class AppsCustomizeAsyncTask extends AsyncTask<AsyncTaskPageData, Void, AsyncTaskPageData> {
        int page;
        int threadPriority;

        @Override
        protected final void onPostExecute(AsyncTaskPageData data) {
        }

        @Override
        protected final AsyncTaskPageData doInBackground(AsyncTaskPageData[] params) {
            if (params.length != 1) return null;
            return params[0];
        }
    }

    /**
     * Integer view states compared against mState in onTouch.
     */
    static final class State {
        public static final int OVERVIEW = 2;
        public static final int NORMAL = 1;

        protected State() {
        }
    }
}
