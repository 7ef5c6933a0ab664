package com.example.search.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 长按应用弹出的操作菜单，带指向应用图标的三角箭头
 */
public final class ActionPopup {

    public interface ActionListener {
        void onAction(int id);
    }

    private final Context context;
    private final Rect anchorRect;
    private final View anchor;
    private final ActionListener listener;
    private final LinearLayout actionsLayout;
    private final float density;
    private PopupWindow window;

    public ActionPopup(Context context, Rect anchorRect, View anchor, ActionListener listener) {
        this.context = context;
        this.anchorRect = new Rect(anchorRect);
        this.anchor = anchor;
        this.listener = listener;
        density = context.getResources().getDisplayMetrics().density;
        actionsLayout = new LinearLayout(context);
        actionsLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(4 * density);
        actionsLayout.setBackground(background);
    }

    public void addAction(final int id, int iconRes, int labelRes) {
        TextView item = new TextView(context);
        item.setText(labelRes);
        item.setTextColor(Color.DKGRAY);
        item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        item.setCompoundDrawablePadding((int) (8 * density));
        item.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                listener.onAction(id);
            }
        });
        actionsLayout.addView(item);
    }

    public void show() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        actionsLayout.measure(spec, spec);
        int arrowSize = (int) (8 * density);
        // 上方放得下就显示在图标上方，箭头朝下；否则显示在下方，箭头朝上
        boolean above = anchorRect.top - actionsLayout.getMeasuredHeight() - arrowSize >= 0;
        View arrow = new View(context);
        ShapeDrawable arrowDrawable = new ShapeDrawable(TrianglePathShape.createTriangle(2 * arrowSize, arrowSize, above));
        arrowDrawable.getPaint().setColor(Color.WHITE);
        arrow.setBackground(arrowDrawable);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(2 * arrowSize, arrowSize);
        if (above) {
            content.addView(actionsLayout);
            content.addView(arrow, arrowParams);
        } else {
            content.addView(arrow, arrowParams);
            content.addView(actionsLayout);
        }
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        content.measure(spec, spec);
        int x = anchorRect.centerX() - content.getMeasuredWidth() / 2;
        int y = above ? anchorRect.top - content.getMeasuredHeight() : anchorRect.bottom;
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }
}
