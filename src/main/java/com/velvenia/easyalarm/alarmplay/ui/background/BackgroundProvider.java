/*
 * Supplies the alarm screen's background through one static method; the class has no instances.
 */
package com.velvenia.easyalarm.alarmplay.ui.background;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class BackgroundProvider {

	/**
	 * @return the background chosen for the alarm screen, or null when none is set. No setting of
	 *         the app chooses one yet, so this is always null and players fall back to black.
	 */
	public static Drawable getBackground(Context context) {
		return null;
	}
}
