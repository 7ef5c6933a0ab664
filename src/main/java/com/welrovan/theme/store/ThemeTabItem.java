/*
 * A single tab label inflated from a layout that reports its tab id from getId and restyles its
 * text when selected.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrovan.theme.R;

public class ThemeTabItem extends FrameLayout {
	private Context context;
	private String label;
	private int tabId;
	private TextView labelView;

	/**
	 * Only this constructor sets tabId and label; the XML constructors leave them as 0 and null,
	 * which shows empty text.
	 */
	public ThemeTabItem(Context context, int tabId, String label) {
		super(context);
		this.context = context;
		this.tabId = tabId;
		this.label = label;

		initView();
	}

	public ThemeTabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initView();
	}
	public ThemeTabItem(Context context, AttributeSet attrs, int  defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initView();
	}
	
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.L, this,
				true);
		labelView = (TextView) findViewById(R.id.aa);
		labelView.setText(label);
	}

	@Override
	public int getId() {
		return tabId;
	}

	/**
	 * Only restyles the label and does not call the superclass, so the view's own selected state
	 * stays unchanged: selected uses color g at 16dp, unselected uses grey at 15dp.
	 */
	public void setSelected(boolean selected) {
		if (selected) {
			final int color = getResources().getColor(R.color.g);
			labelView.setTextColor(color);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}else{
			labelView.setTextColor(0xFF6C6C6C);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}
	}
	
}
