/*
 * Callback that receives the cover URL once CoverImageTask finishes.
 */
package com.velvenia.easyalarm.deezer.api;

public interface CoverUrlListener {

    public void onUrlReady(String urlCover);
}
