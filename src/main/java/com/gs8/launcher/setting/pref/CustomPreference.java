/*
 * Preference that lets callers put their own view into the row's widget frame. getView calls the
 * visible listener each time a row view is produced, and by then onBindView, run inside
 * super.getView, has stored that view. A listener can therefore call setWidgetLayout to fill the
 * frame of the row just produced.
 */
package com.gs8.launcher.setting.pref;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.s8.galaxys.launcher.R;

public class CustomPreference extends Preference{
    private View mView;
    private OnPreferenceVisibleListener mOnVisibleListener;
    
    public interface OnPreferenceVisibleListener {
        boolean onPreferenceVisible();
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView(View convertView,
            ViewGroup parent) {
        View view = super.getView(convertView, parent);
        if (mOnVisibleListener != null) {
            // The boolean returned by the listener is ignored.
            mOnVisibleListener.onPreferenceVisible();
        }
        return view;
    }
    
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mView = view;
    }

    /**
     * Does nothing before the first bind. Otherwise it shows the widget frame, removes its
     * existing children and adds the given view as a square sized by the preview width dimension,
     * so repeated calls leave exactly one child.
     */
    public final void setWidgetLayout(View view){
        if (mView == null) {
            return;
        }
        ViewGroup itemWidgetFrame = (ViewGroup) mView.findViewById(android.R.id.widget_frame);
        if (itemWidgetFrame != null) {
            itemWidgetFrame.setVisibility(View.VISIBLE);
        int itemHeightWidth = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.icon_list_preference_preview_width);
        ViewGroup.LayoutParams itemIconLayoutParams ;
            itemIconLayoutParams = new ViewGroup.LayoutParams(itemHeightWidth, itemHeightWidth);
            int childCount = itemWidgetFrame.getChildCount();
            if (childCount > 0) {
                itemWidgetFrame.removeViews(0, childCount);
            }
            itemWidgetFrame.addView(view, itemIconLayoutParams);
        }
    }
    
    public final void setOnPreferenceVisibleListener(OnPreferenceVisibleListener listener){
        mOnVisibleListener = listener;
    }

}
