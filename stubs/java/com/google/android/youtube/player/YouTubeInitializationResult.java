// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served here).
package com.google.android.youtube.player;

/**
 * Only SUCCESS exists here, unlike the real enum's failure values.
 */
public enum YouTubeInitializationResult {
    SUCCESS
}
