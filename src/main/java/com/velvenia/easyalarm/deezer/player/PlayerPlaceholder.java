/*
 * Declares an empty package-private class with no members.
 */
package com.velvenia.easyalarm.deezer.player;

class PlayerPlaceholder {
}
