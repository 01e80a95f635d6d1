/*
 * Receives a loaded MediaSource together with the name of the policy used to load it.
 */
package com.velvenia.easyalarm.media.playback.loader;

import com.velvenia.easyalarm.media.playback.MediaSource;

public interface MediaLoadCallback {
	
	public void onLoaded(MediaSource loaded, String withPolicy);

}
