/*
 * A centered dialog with a fixed layout that hosts a caller-supplied view inside a frame and
 * dismisses itself as soon as its window loses focus.
 */
package com.welrovan.theme.store;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.welrovan.theme.R;

public final class ContainerDialog extends Dialog {

	private View contentView;

	public ContainerDialog(Context context) {
		this(context, R.style.a);
	}

	private ContainerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.b);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	/**
	 * Makes the frame visible and appends the view. Calling this again adds a second child rather
	 * than replacing the first, while contentView keeps only the latest one.
	 */
	public final void setContent(View view) {
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.h);
		frameLayout.setVisibility(View.VISIBLE);
		frameLayout.addView(view);
		contentView = view;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			dismiss();
		}
	}

	Context context;
}
