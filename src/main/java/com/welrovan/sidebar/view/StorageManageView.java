package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.sidebar.BaseContainer;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ColorUtils;
import com.welrovan.sidebar.utils.SizeFormatter;

// The storage card: a ring of the used share of the data partition and the space left.
public class StorageManageView extends BaseContainer {
    private final RingProgressDrawable ring;
    private final TextView freeText;

    public StorageManageView(Context context) {
        this(context, null);
    }

    public StorageManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = ColorUtils.dpToPx(48, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView ringView = new ImageView(context);
        ring = new RingProgressDrawable(context);
        ringView.setImageDrawable(ring);
        row.addView(ringView, new LinearLayout.LayoutParams(size, size));
        freeText = new TextView(context);
        int style = SiderBarConfigActivity.getBackgroundStyle();
        freeText.setTextColor(style == 2 ? getResources().getColor(R.color.l)
                : style == 3 ? getResources().getColor(R.color.r) : Color.WHITE);
        freeText.setPadding(size / 4, 0, 0, 0);
        row.addView(freeText);
        addView(row);
    }

    @Override
    public void onAttach() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long total = statFs.getTotalBytes();
        long free = statFs.getAvailableBytes();
        ring.setProgressAngle(total == 0 ? 0 : (int) ((total - free) * 360 / total));
        freeText.setText(getResources().getString(R.string.f, SizeFormatter.formatSize(free)));
    }
}
