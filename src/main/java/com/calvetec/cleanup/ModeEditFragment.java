/*
 * screen for editing one Mode passed in through its arguments. It inflates the form, wires
 * listeners that write each change straight into that mode and its settings, and then fills the
 * form from the current values. The name field, the brightness and type pickers and the five
 * toggles all change the same Mode instance, which SaveClickListener then applies, stores and
 * broadcasts. Listeners are attached before the fields are filled, so filling them also fires
 * those listeners with values the mode already holds
 */
package com.calvetec.cleanup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvetec.battery.R;

public final class ModeEditFragment extends Fragment {

    /**
     * the mode being edited, read from the arguments; listeners in this package change it directly
     */
    com.calvetec.model.Mode mode;

    EditText nameInput;
    private CheckBox firstToggle;
    private CheckBox secondToggle;
    private CheckBox thirdToggle;
    private CheckBox fourthToggle;
    private CheckBox fifthToggle;
    private Button saveButton;
    private View brightnessRow;
    private View typeRow;

    /**
     * shown brightness label, updated by BrightnessSelectListener after a pick
     */
    TextView brightnessText;

    /**
     * shown category label, updated by TypeSelectListener after a pick
     */
    TextView typeText;

    /**
     * stores the mode in the arguments under the key that onCreateView reads back, so the Mode
     * must be Serializable
     */
    public static ModeEditFragment newInstance(com.calvetec.model.Mode mode) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("com.calvetec.battery.extra_edit_mode", mode);
        ModeEditFragment instance = new ModeEditFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.q, viewGroup, false);
        this.nameInput = (EditText) inflate.findViewById(R.id.Q);
        this.brightnessText = (TextView) inflate.findViewById(R.id.aM);
        this.typeText = (TextView) inflate.findViewById(R.id.aS);
        this.firstToggle = (CheckBox) inflate.findViewById(R.id.aD);
        this.secondToggle = (CheckBox) inflate.findViewById(R.id.aE);
        this.thirdToggle = (CheckBox) inflate.findViewById(R.id.aA);
        this.fourthToggle = (CheckBox) inflate.findViewById(R.id.aC);
        this.fifthToggle = (CheckBox) inflate.findViewById(R.id.aB);
        this.saveButton = (Button) inflate.findViewById(R.id.p);
        this.brightnessRow = inflate.findViewById(R.id.ag);
        this.typeRow = inflate.findViewById(R.id.aj);
        this.saveButton.setOnClickListener(new SaveClickListener(this));
        this.mode = (com.calvetec.model.Mode) getArguments().getSerializable("com.calvetec.battery.extra_edit_mode");
        com.calvetec.model.Mode currentMode = this.mode;
        // with no mode in the arguments no edit listeners are attached and the form stays empty
        if (currentMode != null) {
            com.calvetec.model.ModeSettings settings = currentMode.getSettings();
            this.nameInput.addTextChangedListener(new NameTextWatcher(this));
            this.brightnessRow.setOnClickListener(new BrightnessRowListener(this));
            this.typeRow.setOnClickListener(new TypeRowListener(this));
            this.firstToggle.setOnCheckedChangeListener(new FirstToggleListener(this, settings));
            this.secondToggle.setOnCheckedChangeListener(new SecondToggleListener(this, settings));
            this.thirdToggle.setOnCheckedChangeListener(new ThirdToggleListener(this, settings));
            this.fourthToggle.setOnCheckedChangeListener(new FourthToggleListener(this, settings));
            this.fifthToggle.setOnCheckedChangeListener(new FifthToggleListener(this, settings));
        }
        com.calvetec.model.Mode loadedMode = this.mode;
        if (loadedMode != null) {
            com.calvetec.model.ModeSettings currentSettings = loadedMode.getSettings();
            // setting the text fires NameTextWatcher, which writes the same name back into the
            // mode
            this.nameInput.setText(this.mode.getName());
            // AUTO shows a fixed string; any other level shows its percent, so a percent of 50
            // appears as 50%
            if (currentSettings.getBrightness() == com.calvetec.model.ModeSettings.BrightnessLevel.AUTO) {
                this.brightnessText.setText(R.string.r);
            } else {
                this.brightnessText.setText(currentSettings.getBrightness().getPercent() + "%");
            }
            this.typeText.setText(currentSettings.getCategory().getLabel(getActivity()));
            this.firstToggle.setChecked(currentSettings.isFirstOptionEnabled());
            this.secondToggle.setChecked(currentSettings.isSecondOptionEnabled());
            this.thirdToggle.setChecked(currentSettings.isThirdOptionEnabled());
            this.fourthToggle.setChecked(currentSettings.isFourthOptionEnabled());
            this.fifthToggle.setChecked(currentSettings.isFifthOptionEnabled());
        }
        return inflate;
    }

}
