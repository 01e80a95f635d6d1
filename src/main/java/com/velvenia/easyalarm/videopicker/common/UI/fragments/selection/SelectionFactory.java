/*
 * Builds a controller and fills it from a saved bundle.
 */
package com.velvenia.easyalarm.videopicker.common.UI.fragments.selection;

import android.os.Bundle;

/**
 * Creates the controller of a selection type.
 */
public class SelectionFactory {

	/**
	 * @param data null, or a bundle whose "DATA_ID" (String) and "DATA" (Parcelable) give the
	 *            selected data
	 */
	public static SelectionController create(int type, SelectionListener listener, Bundle data) {
		SelectionController controller = new SelectionController(type, listener);
		if (data != null) {
			controller.setData(data.getParcelable("DATA"));
			// Runs after setData, so the bundle's id replaces the one derived from the data, even
			// when "DATA_ID" is absent and getString gives null.
			controller.setDataId(data.getString("DATA_ID"));
		}
		return controller;
	}
}
