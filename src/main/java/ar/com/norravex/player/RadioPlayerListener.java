/*
 * Base ExoPlayer event listener that logs each callback it overrides at verbose level under the
 * MEDIA_RADIO_LISTENER tag. Subclasses override only the events they act on. Because the class is
 * abstract, a concrete subclass must implement any interface methods left unimplemented here.
 */
package ar.com.norravex.player;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public abstract class RadioPlayerListener implements ExoPlayer.EventListener {

    @Override
    public void onTimelineChanged(Timeline timeline, Object o) {
        // Only the timeline is logged; the second argument is ignored.
        Log.v("MEDIA_RADIO_LISTENER", "onTimelineChanged " + timeline);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.v("MEDIA_RADIO_LISTENER", "onTracksChanged ");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.v("MEDIA_RADIO_LISTENER", "onLoadingChanged ");

    }

    @Override
    public void onPositionDiscontinuity() {
        Log.v("MEDIA_RADIO_LISTENER", "onPositionDiscontinuity ");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.v("MEDIA_RADIO_LISTENER", "onPlaybackParametersChanged ");
    }
}
