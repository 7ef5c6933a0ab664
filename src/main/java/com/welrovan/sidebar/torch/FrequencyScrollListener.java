/*
 * Applies blink level changes from the horizontal picker. A new level is stored, shown as text,
 * and takes effect at once because the blink task is cancelled and run immediately.
 */
package com.welrovan.sidebar.torch;

final class FrequencyScrollListener implements HorizontalScrollView.OnSelectionChangeListener {
    final TorchActivity activity;

    public FrequencyScrollListener(TorchActivity torchActivity) {
        this.activity = torchActivity;
    }

    @Override
    public final void onSelectionChanged(int i) {
        // Reporting the current level again does nothing, so the running cycle is not restarted.
        if (TorchActivity.blinkFrequency != i) {
            TorchActivity.blinkFrequency = i;
            activity.frequencyText.setText(Integer.toString(i));
            TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
            TorchActivity.handler.post(TorchActivity.blinkTask);
        }
    }
}
