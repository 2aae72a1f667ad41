// Stand-in for the YouTube Android Player API's YouTubePlayerFragment (not served here, and YouTube is not
// reachable): a plain screen naming the cued video; initialize() reports success to the listener.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {
    private String videoId;
    private TextView text;

    /**
     * Unlike the real fragment, which initializes through the YouTube service and can report
     * failure, this ignores the key and calls onInitializationSuccess at once, on the calling
     * thread.
     */
    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        if (text != null) {
            text.setText("YouTube video " + videoId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(getActivity());
        if (videoId != null) {
            text.setText("YouTube video " + videoId);
        }
        return text;
    }
}
