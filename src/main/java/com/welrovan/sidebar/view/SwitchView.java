/*
 * Toggle row inflated from a layout, with a title, a subtitle, a mask and either a check icon or,
 * in icon mode, a separate icon container. Clicks on the inner container flip the checked state
 * and report the id given to setListener. setActive controls whether clicks count, and setChecked
 * sets the state and icon without notifying anyone.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.sidebar.R;

public class SwitchView extends FrameLayout implements View.OnClickListener {
  private int switchId;
  private String title;
  private String label;
  private boolean iconMode = false;
  private boolean checked = false;
  private boolean active = true;

  private OnSwitchListener listener;
  private RelativeLayout container;
  private View mask;
  private TextView titleView;
  private TextView subtitleView;
  private ImageView iconView;
  private RelativeLayout iconContainer;

  public SwitchView(Context context) {
    this(context, null, 0);
  }

  public SwitchView(Context context, AttributeSet attr) {
    this(context, attr, 0);
  }

  public SwitchView(Context context, AttributeSet attr, int defStyle) {
    super(context, attr, defStyle);
    // Reads two custom attributes, the icon-mode flag and the title label, before inflating,
    // because both shape the views set up below.
    TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.aB);
    int count = ta.getIndexCount();
    for (int i = 0; i < count; i++) {
      int type = ta.getIndex(i);
      if (type == R.styleable.aB_aC) {
        iconMode = ta.getBoolean(type, false);
      } else if (type == R.styleable.aB_aD) {
        label = ta.getString(type);
      }
    }
    ta.recycle();

    LayoutInflater inflater = LayoutInflater.from(getContext());
    View root = inflater.inflate(R.layout.C, this, false);
    container = (RelativeLayout) root.findViewById(R.id.C);
    container.setOnClickListener(this);
    mask = root.findViewById(R.id.E);
    titleView = (TextView) root.findViewById(R.id.K);
    titleView.setText(label);
    iconView = (ImageView) root.findViewById(R.id.I);
    iconContainer = (RelativeLayout) root.findViewById(R.id.J);
    subtitleView = (TextView) root.findViewById(R.id.aP);
    // Only one of iconView and iconContainer stays visible: icon mode hides the check icon, and
    // normal mode hides the container.
    if (iconMode) {
      iconView.setVisibility(GONE);
    } else {
      iconContainer.setVisibility(GONE);
    }

    addView(root);
  }

  public final void hideMask() {
    if (mask == null) {
      return;
    }

    mask.setVisibility(INVISIBLE);
  }

  public final void setListener(OnSwitchListener listener, int id) {
    this.listener = listener;
    this.switchId = id;
  }

  public final void setSubtitle(String title) {
    this.title = title;
    subtitleView.setText(title);
  }

  /**
   * Colours the title and disables this view; onClick also tests the active flag itself, because
   * the click listener sits on the inner container.
   */
  public final void setActive(boolean isActive) {
    int color = isActive
        ? getResources().getColor(R.color.s)
        : getResources().getColor(R.color.t);
    titleView.setTextColor(color);
    setEnabled(isActive);
    active = isActive;
  }

  /**
   * Unlike onClick, this swaps the icon drawable even in icon mode, and it calls no listener.
   */
  public final void setChecked(boolean check) {
    checked = check;

    Drawable d = check
        ? getResources().getDrawable(R.drawable.aa)
        : getResources().getDrawable(R.drawable.Z);
    iconView.setBackgroundDrawable(d);
  }

  public final boolean isChecked() {
    return checked;
  }

  /**
   * Ignored when there is no listener or while inactive. The state flips before the listener runs,
   * so isChecked already reports the new value inside it.
   */
  public void onClick(View view) {
    if (listener == null || !active) {
      return;
    }
    checked = !checked;
    if (!iconMode) {
      Drawable d = checked
          ? getResources().getDrawable(R.drawable.aa)
          : getResources().getDrawable(R.drawable.Z);
      iconView.setBackgroundDrawable(d);
    }
    listener.onItemSelected(switchId);
  }

  public interface OnSwitchListener {
    void onItemSelected(int id);
  }
}
