/*
 * Builds a custom AlertDialog from settings stored on the builder; the setters only record values
 * until show is called. The first show creates a DialogWindow, whose constructor creates and shows
 * the dialog, inflates the layout into its window and applies the stored settings. Later calls to
 * show reshow the same dialog. After that, setTitle and setMessage also update the visible text
 * through the DialogWindow. dismiss needs show to have run first, since the dialog is created
 * there.
 */
package com.galtanix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.charginscreen.R;

public final class DialogBuilder {
    private Context context;
    private CharSequence title;
    private CharSequence message;
    private int titleRes, messageRes;
    private View contentView;
    private AlertDialog dialog;
    private Drawable background;
    private int backgroundRes;
    private LinearLayout.LayoutParams buttonParams;
    private Button positiveButton;
    private Button negativeButton;
    private View customView;
    /**
     * Passed to setCanceledOnTouchOutside when the window is built; the default is true.
     */
    private boolean cancelOnOutsideTouch = true;
    /**
     * Checked only in the DialogWindow constructor, before the dialog is first shown.
     */
    private boolean systemAlertWindow = false;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Set by the first show, so later calls reuse the dialog instead of building a second window.
     */
    private boolean shown = false;
    /**
     * Null until the first show; setTitle and setMessage check it to decide whether to update the
     * live views.
     */
    private DialogWindow windowView;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. At density 2.0, 12 dp gives
     * 24.5, which becomes 24; at density 1.5, 9 dp gives 13.5 + 0.5, which is 14.
     */
    private int dpToPx(float dp) {
        return (int) (dp * this.context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Sets a ListView's height to the sum of its item heights plus dividers, so every row fits
     * without the list scrolling. For example, three items of 40 px with 2 px dividers give 40*3 +
     * 2*2 = 124. With no adapter the list is left unchanged.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int j = 0;
        int i = 0;
        while (i < adapter.getCount()) {
            View itemView = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its
            // natural height.
            itemView.measure(0, 0);
            j += itemView.getMeasuredHeight();
            i += 1;
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = (j + listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
    }

    public final DialogBuilder setTitle(int titleRes) {
        this.titleRes = titleRes;
        if (this.windowView != null)
            this.windowView.setTitleText(titleRes);
        return this;
    }

    /**
     * The button is built at once, but it only enters the layout when the window is built; called
     * after the first show, it is never added.
     */
    public final DialogBuilder setPositiveButton(int textRes, android.view.View.OnClickListener listener) {
        this.positiveButton = new Button(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        this.positiveButton.setLayoutParams(layoutParams);
        this.positiveButton.setBackgroundResource(R.drawable.a);
        this.positiveButton.setTextColor(Color.argb(255, 35, 159, 242));
        this.positiveButton.setText(textRes);
        this.positiveButton.setGravity(Gravity.CENTER);
        this.positiveButton.setTextSize(14.0F);
        // Replaces the first LayoutParams with one that has margins of 2 dp left, 12 dp right and
        // 9 dp bottom.
        layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(dpToPx(2.0F), 0, dpToPx(12.0F), dpToPx(9.0F));
        this.positiveButton.setLayoutParams(layoutParams);
        this.positiveButton.setOnClickListener(listener);
        return this;
    }

    public final void show() {
        if (!this.shown) {
            // Building the window also shows the dialog
            this.windowView = new DialogWindow();
        } else
            this.dialog.show();
        this.shown = true;
    }

    public final DialogBuilder setMessage(int messageRes) {
        this.messageRes = messageRes;
        if (this.windowView != null)
            this.windowView.setMessageText(messageRes);
        return this;
    }

    public final DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public final void dismiss() {
        this.dialog.dismiss();
    }

    /**
     * The params are kept in buttonParams so the window can set their margins later, depending on
     * what the button row already holds. A click on this button dismisses the dialog.
     */
    public final DialogBuilder addCancelButton() {
        this.negativeButton = new Button(this.context);
        this.buttonParams = new LinearLayout.LayoutParams(-2, -2);
        this.negativeButton.setLayoutParams(this.buttonParams);
        this.negativeButton.setBackgroundResource(R.drawable.a);
        this.negativeButton.setText(com.welrovan.s8.galaxys.launcher.R.string.cancel);
        this.negativeButton.setTextColor(Color.argb(222, 0, 0, 0));
        this.negativeButton.setTextSize(14.0F);
        this.negativeButton.setGravity(Gravity.CENTER);
        this.negativeButton.setOnClickListener(new CancelClickListener(this));
        return this;
    }

    /**
     * Its constructor is the only place the dialog is created, and it also shows the dialog.
     */
    private final class DialogWindow {
        private Window window;
        private TextView titleView;
        private TextView messageView;
        private LinearLayout buttonLayout;

        private DialogWindow() {
            dialog = new AlertDialog.Builder(context).create();
            if (systemAlertWindow)
                dialog.getWindow().setType(2003);
            // The dialog is shown before setContentView because AlertDialog installs its own
            // content when first shown, and that would replace a view set earlier.
            dialog.show();
            dialog.getWindow().clearFlags(131080);
            dialog.getWindow().setSoftInputMode(4);
            this.window = DialogBuilder.this.dialog.getWindow();
            LayoutInflater inflater = LayoutInflater.from(DialogBuilder.this.context);
            View view = inflater.inflate(R.layout.c, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            this.window.setBackgroundDrawableResource(R.drawable.b);
            this.window.setContentView(view);
            dialog.setCancelable(true);
            new WindowManager.LayoutParams(-2, -2, 2002, 131072, -3);
            this.titleView = ((TextView) this.window.findViewById(R.id.H));
            this.messageView = ((TextView) this.window.findViewById(R.id.D));
            this.buttonLayout = ((LinearLayout) this.window.findViewById(R.id.a));
            if (DialogBuilder.this.customView != null) {
                LinearLayout customLayout = (LinearLayout) this.window.findViewById(R.id.d);
                customLayout.removeAllViews();
                customLayout.addView(DialogBuilder.this.customView);
            }
            // The resource id is applied before the CharSequence, so when both are set the text
            // wins. The title view is hidden only when neither is set.
            if (DialogBuilder.this.titleRes != 0)
                setTitleText(DialogBuilder.this.titleRes);
            if (DialogBuilder.this.title != null)
                this.titleView.setText(DialogBuilder.this.title);
            if ((DialogBuilder.this.title == null) && (DialogBuilder.this.titleRes == 0))
                this.titleView.setVisibility(View.GONE);
            // The message uses the same order as the title, but an unset message leaves its view
            // visible.
            if (DialogBuilder.this.messageRes != 0)
                setMessageText(DialogBuilder.this.messageRes);
            if (DialogBuilder.this.message != null)
                this.messageView.setText(DialogBuilder.this.message);
            if (DialogBuilder.this.positiveButton != null)
                this.buttonLayout.addView(DialogBuilder.this.positiveButton);
            // If the row already has a child, such as the positive button, the cancel button gets
            // a 12 dp left margin and goes at index 1, to its right. Otherwise it keeps
            // buttonParams' zero margins.
            if ((DialogBuilder.this.buttonParams != null) && (DialogBuilder.this.negativeButton != null))
                if (this.buttonLayout.getChildCount() > 0) {
                    DialogBuilder.this.buttonParams.setMargins(DialogBuilder.this.dpToPx(12.0F), 0, 0, DialogBuilder.this.dpToPx(9.0F));
                    DialogBuilder.this.negativeButton.setLayoutParams(DialogBuilder.this.buttonParams);
                    this.buttonLayout.addView(DialogBuilder.this.negativeButton, 1);
                } else {
                    DialogBuilder.this.negativeButton.setLayoutParams(DialogBuilder.this.buttonParams);
                    this.buttonLayout.addView(DialogBuilder.this.negativeButton);
                }
            // The row is hidden only when neither button exists.
            if ((DialogBuilder.this.negativeButton == null) && (DialogBuilder.this.positiveButton == null))
                this.buttonLayout.setVisibility(View.GONE);
            // The Drawable is applied after backgroundRes, so it wins when both are set.
            if (DialogBuilder.this.backgroundRes != 0)
                ((LinearLayout) this.window.findViewById(R.id.C)).setBackgroundResource(DialogBuilder.this.backgroundRes);
            if (DialogBuilder.this.background != null)
                ((LinearLayout) this.window.findViewById(R.id.C)).setBackgroundDrawable(DialogBuilder.this.background);
            if (DialogBuilder.this.contentView != null)
                setCustomView(DialogBuilder.this.contentView);
            DialogBuilder.this.dialog.setCanceledOnTouchOutside(DialogBuilder.this.cancelOnOutsideTouch);
            if (DialogBuilder.this.dismissListener != null)
                DialogBuilder.this.dialog.setOnDismissListener(DialogBuilder.this.dismissListener);
        }

        /**
         * After this adds view, the container holds only that view, so focus is requested only
         * when view itself is an AutoCompleteTextView.
         */
        private void setCustomView(View view) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            view.setLayoutParams(layoutParams);
            if ((view instanceof ListView))
                DialogBuilder.setListViewHeight((ListView) view);
            LinearLayout container = (LinearLayout) this.window.findViewById(R.id.E);
            if (container != null) {
                container.removeAllViews();
                container.addView(view);
            }
            int i = 0;
            while (i < container.getChildCount()) {
                if ((container.getChildAt(i) instanceof AutoCompleteTextView)) {
                    AutoCompleteTextView textView = (AutoCompleteTextView) container.getChildAt(i);
                    textView.setFocusable(true);
                    textView.requestFocus();
                    textView.setFocusableInTouchMode(true);
                }
                i += 1;
            }
        }

        public final void setTitleText(int titleRes) {
            this.titleView.setText(titleRes);
        }

        public final void setMessageText(int messageRes) {
            this.messageView.setText(messageRes);
        }
    }
}
