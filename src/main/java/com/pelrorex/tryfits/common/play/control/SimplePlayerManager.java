package com.pelrorex.tryfits.common.play.control;

import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a raw clip, looping and muted, on a SimplePlayerView until it is stopped.
 */
public class SimplePlayerManager {
    private static final SimplePlayerManager instance = new SimplePlayerManager();
    private final Map<SimplePlayerView, MediaPlayer> players = new HashMap<>();

    public static SimplePlayerManager getInstance() {
        return instance;
    }

    public void play(SimplePlayerView view, int rawResId) {
        stop(view);
        MediaPlayer player = MediaPlayer.create(view.getContext(), rawResId);
        if (player == null) {
            // MediaPlayer.create gives null for a clip it cannot play
            return;
        }
        player.setLooping(true);
        player.setVolume(0f, 0f);
        view.setPlayer(player);
        player.start();
        players.put(view, player);
    }

    public void stop(SimplePlayerView view) {
        MediaPlayer player = players.remove(view);
        if (player != null) {
            view.setPlayer(null);
            player.release();
        }
    }
}
