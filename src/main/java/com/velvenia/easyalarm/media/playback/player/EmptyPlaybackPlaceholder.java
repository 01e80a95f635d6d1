package com.velvenia.easyalarm.media.playback.player;

/**
 * An empty placeholder class.
 */
class EmptyPlaybackPlaceholder {
}
