/*
 * Maps the slider's progress straight onto the system screen_brightness setting while the bar
 * moves. Only onProgressChanged does any work, and the start and stop of tracking are ignored.
 * Each change writes the system setting, reads it back and passes that value to BrightnessHelper
 * to set and save.
 */
package com.veldania.souyue.circle.activity;

import android.provider.Settings;
import android.widget.SeekBar;

import com.veldania.souyue.utils.BrightnessHelper;

final class NewsBrightnessListener 
	implements SeekBar.OnSeekBarChangeListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsBrightnessListener(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {
	}

	/**
	 * The flag argument is not checked, so changes made in code run the same path as user drags.
	 * Progress is read from the bar rather than from i.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        int values = seekbar.getProgress();
        // Progress under 10 is raised to 10, so 3 becomes 10 and brightness never drops below 10.
        if (values < 10) {
            values = 10;
        }
        Settings.System.putInt(
        activity.getContentResolver(), "screen_brightness", values);
        // Reads the stored value back, with -1 if the setting is missing, then applies and saves
        // it.
        values = Settings.System.getInt(
        activity.getContentResolver(), "screen_brightness", -1);
        BrightnessHelper.setBrightness(activity, values);
        BrightnessHelper.saveBrightness(activity, values); 
        
	}
}
