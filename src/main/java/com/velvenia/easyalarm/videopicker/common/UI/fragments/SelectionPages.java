/*
 * deliverResult takes an Object, so both sides must agree on its type.
 */
package com.velvenia.easyalarm.videopicker.common.UI.fragments;

/**
 * A top-level picker page that takes a parameter for its loads.
 */
public interface SelectionPages {

	void deliverResult(Object data);
}
