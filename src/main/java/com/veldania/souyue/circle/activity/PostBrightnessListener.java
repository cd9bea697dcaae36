/*
 * Seek bar listener that writes the bar's position into the system brightness setting. It then
 * passes the stored value to BrightnessHelper, which sets and saves it for the activity. Only
 * onProgressChanged acts and the tracking callbacks are empty, so every progress event during a
 * drag writes the setting again.
 */
package com.veldania.souyue.circle.activity;

import android.provider.Settings;
import android.widget.SeekBar;

import com.veldania.souyue.utils.BrightnessHelper;

/**
 * Applies the seek bar value as screen brightness.
 */
final class PostBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    final DetailActivity detailActivity;

    PostBrightnessListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    /**
     * Writing system settings needs the write-settings permission.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // 10 serves as the lowest value that will be written; the variable is reused below for the
        // value read back.
        int progress = 10;
        // The value and fromUser arguments are ignored; the position is read from the bar itself.
        int current = seekBar.getProgress();
        // Values below 10 are raised to 10: progress 4 is written as 10.
        current = current < progress ? progress : current;
        Settings.System.putInt(this.detailActivity.getContentResolver(), "screen_brightness", current);
        // Reads back the stored system value, -1 if absent, and applies and saves that.
        progress = Settings.System.getInt(this.detailActivity.getContentResolver(), "screen_brightness", -1);
        BrightnessHelper.setBrightness(this.detailActivity, progress);
        BrightnessHelper.saveBrightness(this.detailActivity, progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
