/*
 * A single callback; the int task id names the action.
 */
package com.velvenia.easyalarm.videopicker.common.UI.adapter;

/**
 * Receives the actions that a list adapter's rows report.
 */
public interface ListEventListener {

	void onItemAction(int taskId);
}
