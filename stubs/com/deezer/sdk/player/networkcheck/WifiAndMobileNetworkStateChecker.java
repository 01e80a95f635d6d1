package com.deezer.sdk.player.networkcheck;

/**
 * Stand-in for the Deezer SDK's network check that lets the player stream on Wi-Fi and mobile data.
 */
public class WifiAndMobileNetworkStateChecker {
}
