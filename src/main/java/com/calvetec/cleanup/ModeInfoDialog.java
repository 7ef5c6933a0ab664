/*
 * dialog that shows the details of one mode and lets the user apply it. The mode is passed through
 * static fields set by setPendingMode before the dialog is shown, and onResume copies them into
 * the views built in onCreateDialog. getInstance hands out one shared instance. ApplyClickListener
 * reads the same static fields
 */
package com.calvetec.cleanup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.calvetec.battery.R;

public final class ModeInfoDialog extends DialogFragment {
    /**
     * the pending values are static, so they keep the last mode set until the next setPendingMode
     * call
     */
    static int pendingIndex;
    static String pendingName;
    static com.calvetec.model.ModeSettings pendingSettings;
    private static ModeInfoDialog instance;

    TextView applyButton;
    TextView brightnessText;
    TextView closeButton;
    TextView fifthText;
    TextView firstText;
    TextView fourthText;
    TextView nameText;
    TextView secondText;
    TextView thirdText;
    TextView typeText;

    /**
     * creates the instance on first use and returns that same one afterwards, so callers check
     * isAdded to avoid showing it twice
     */
    static ModeInfoDialog getInstance() {
        if (instance == null) {
            instance = new ModeInfoDialog();
        }
        return instance;
    }

    /**
     * reads the name that ApplyClickListener and SaveClickListener put into the apply broadcast;
     * null if the extra is absent
     */
    public static String getModeName(Intent intent) {
        return intent.getStringExtra("extra_mode_name");
    }

    /**
     * maps a toggle state to one of two string resources for display
     */
    private String toggleLabel(boolean enabled) {
        return enabled ? getActivity().getString(R.string.W) : getActivity().getString(R.string.V);
    }

    public static void setPendingMode(String name, com.calvetec.model.ModeSettings settings, int modeId) {
        pendingName = name;
        pendingSettings = settings;
        pendingIndex = modeId;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // inflated with a null parent because the AlertDialog supplies the container through
        // setView
        View view = getActivity().getLayoutInflater().inflate(R.layout.t, null);
        this.nameText = (TextView) view.findViewById(R.id.ap);
        this.brightnessText = (TextView) view.findViewById(R.id.aL);
        this.typeText = (TextView) view.findViewById(R.id.aS);
        this.firstText = (TextView) view.findViewById(R.id.aU);
        this.secondText = (TextView) view.findViewById(R.id.aV);
        this.thirdText = (TextView) view.findViewById(R.id.aJ);
        this.fourthText = (TextView) view.findViewById(R.id.aR);
        this.fifthText = (TextView) view.findViewById(R.id.aQ);
        this.closeButton = (TextView) view.findViewById(R.id.aN);
        this.applyButton = (TextView) view.findViewById(R.id.aI);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.applyButton.setOnClickListener(new ApplyClickListener(this));
        builder.setView(view).setCancelable(true);
        return builder.create();
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // views are filled only when both a name and settings are pending; otherwise they keep the
        // layout's text
        if (!(pendingSettings == null || pendingName == null)) {
            this.nameText.setText(pendingName);
            this.brightnessText.setText(pendingSettings.getBrightness().getLabel(activity));
            this.typeText.setText(pendingSettings.getCategory().getLabel(activity));
            this.firstText.setText(toggleLabel(pendingSettings.isFirstOptionEnabled()));
            this.secondText.setText(toggleLabel(pendingSettings.isSecondOptionEnabled()));
            this.thirdText.setText(toggleLabel(pendingSettings.isThirdOptionEnabled()));
            this.fourthText.setText(toggleLabel(pendingSettings.isFourthOptionEnabled()));
            this.fifthText.setText(toggleLabel(pendingSettings.isFifthOptionEnabled()));
        }
    }

}
