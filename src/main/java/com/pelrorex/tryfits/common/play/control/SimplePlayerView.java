package com.pelrorex.tryfits.common.play.control;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface a clip plays on; SimplePlayerManager hands it the player.
 */
public class SimplePlayerView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer player;

    public SimplePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    void setPlayer(MediaPlayer player) {
        this.player = player;
        if (player != null && getHolder().getSurface().isValid()) {
            player.setDisplay(getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
