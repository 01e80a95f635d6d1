/*
 * Raw reply callback: JSON text with its result type code, or an error code.
 */
package com.velvenia.easyalarm.deezer.api;

public interface DeezerResultListener {

    public void onResult(String result, int resultType);
    public void onError(int error);
}
