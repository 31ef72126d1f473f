/*
 * Runs video playback on its own thread. initBeforeRun builds the GL state, a SurfaceTexture bound
 * to a new texture, and the Surface given to the PlayerController; clearAfterRun tears these down
 * through release. drawFrame takes the controller's position, reports it to the position listener,
 * adjusts speed from the speed effects, draws the texture through the VideoRenderer and renders.
 * Surface lifecycle events and effect changes reach the thread as PlayerHandler messages.
 * playbackContext is created first because the renderer receives its time mapper.
 */
package com.fenriro.sdk.ve.player;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.lifecycle.v_2;

import ba.VideoRenderer;
import ba.RenderContext;

import com.fenriro.sdk.core.params.ConsistencyMode;
import com.fenriro.sdk.ve.domain.TimeBundle;
import com.fenriro.sdk.ve.domain.VideoRecordRange;
import com.fenriro.sdk.ve.effects.Effects;

import d7.Drawable2;
import d7.FloatArrayFactory;
import d7.FrameRenderer;
import d7.OffscreenSurface;
import d7.ViewportMatrix;

import f0.EventLoop;

import j9.EffectFilter;

import java.util.ArrayList;
import java.util.List;

import k7.BaseThread;

import v8.FrameListener;
import v8.PlayerCallback;

import z9.PlaybackContext;
import z9.PlayerOptions;
import z9.PlayerHandler;
import z9.PositionListener;
import z9.PlayerController;
import z9.Playable;

import e.DeviceMatcher;

import o9.TimeMapper;

public class PlayerThread extends BaseThread implements v_2, Drawable2, Playable {

    public static final int NO_FLAGS = 0;

    /**
     * Speed effects from setEffects; drawFrame takes the speed of the last one that applies to the
     * current time.
     */
    public final List<EffectFilter> effects = new ArrayList<>();

    public final PlayerController controller;
    public final RenderContext renderContext;
    public final Size optimalSize;
    public final boolean loopEnabled;

    /**
     * Texture backing surfaceTexture; drawFrame hands it to the renderer and release deletes it.
     */
    public int textureId;
    public final ViewportMatrix viewport;
    /**
     * Offsets passed to the fit or crop calculation in updateViewport.
     */
    public int offsetX;
    public int offsetY;


    static {
        System.loadLibrary("native-ve-sdk");
    }

    public VideoRenderer videoRenderer;
    public PlaybackContext playbackContext;
    public FrameRenderer frameRenderer;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public EventLoop eventLoop;
    public OffscreenSurface offscreenSurface;
    public List<VideoRecordRange> videoRanges;

    public PositionListener positionListener;
    /**
     * A negative value turns off effect-driven speed changes in drawFrame; startPlayer resets it
     * to 1.0.
     */
    public float playbackSpeed = 1.0f;
    /**
     * Read once per frame by computeTimeBundle, which skips the position report while it is true
     * and then clears it.
     */
    public volatile boolean seeking = false;

    /** View scale type to change view aspect ratio to fit video aspect ratio */
    public PlayerScaleType scaleType = PlayerScaleType.CENTER;

    public PlayerThread(RenderContext renderContext, Size optimalSize, PlayerController controller,
                        boolean loop, PlayerOptions options) {
        super("PlayerThread");

        this.renderContext = renderContext;
        this.optimalSize = optimalSize;
        this.viewport = new ViewportMatrix(optimalSize);
        this.controller = controller;
        // The controller gets its options, a callback wrapping this thread and the target size
        // before the thread runs.
        controller.setOptions(options);
        controller.setCallback(new PlayerCallback(this));
        controller.setSize(optimalSize);
        this.loopEnabled = loop;
    }

    @Override
    public Handler createHandler() {
        return new PlayerHandler(this);
    }

    @Override
    public void clearAfterRun() {
        Log.d(getName(), "postRunClear");

        release();

        if (eventLoop != null) {
            eventLoop.makeNothingCurrent();
            eventLoop.release();
            eventLoop = null;
        }
    }

    @Override
    public void initBeforeRun() {
        playbackContext = new PlaybackContext(this);
        Log.d(getName(), "preRunInit, optimal video size = " + optimalSize);

        eventLoop = new EventLoop<>(null, 2);

        offscreenSurface = new OffscreenSurface(eventLoop, 32, 32);
        offscreenSurface.create();

        // Set up the GL rendering context.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        FloatArrayFactory.initGl();
        FloatArrayFactory.checkGlError("prepareGl");

        // Create our texture.
        textureId = FloatArrayFactory.createTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        // Sized to optimalSize so frames written through surface match the renderer's dimensions.
        surfaceTexture.setDefaultBufferSize(optimalSize.getWidth(), optimalSize.getHeight());

        surface = new Surface(surfaceTexture);
        surfaceTexture.setOnFrameAvailableListener(new FrameListener(this));

        videoRenderer = VideoRenderer.create(renderContext, ConsistencyMode.SYNCHRONOUS,
                playbackContext.timeMapper, null,
                optimalSize.getWidth(), optimalSize.getHeight(), loopEnabled);

        // videoRanges may still be null here, in which case startPlayer only logs a warning and
        // the controller gets no surface.
        startPlayer(surface, videoRanges);
    }

    public void handlePlay(boolean resume) {
        Log.d(getName(), "handlePlay repeat = " + resume);
        final TimeBundle bundle = playbackContext.playable.getTimeBundle();
        // Playing from a position at or past the mapped duration rewinds first, so playback
        // restarts from the beginning.
        if (bundle != null && playbackContext.timeMapper.toPosition(bundle) >= playbackContext.timeMapper.duration) {
            controller.rewind();
        }
        controller.play(resume);
    }

    /**
     * Returns a new bundle with the controller's window and time, or null when playbackContext or
     * the controller's bundle is missing. Each non-null call also seeks the controller and clears
     * seeking.
     */
    public final TimeBundle computeTimeBundle() {
        if (playbackContext != null) {
            TimeBundle windowPositionDuration = controller.getTimeBundle();
            if (windowPositionDuration != null) {
                PlaybackContext context = playbackContext;
                boolean notifyPosition = !seeking;
                int window = windowPositionDuration.window;
                int time = windowPositionDuration.time;
                // Report the current position unless a seek is pending
                if (notifyPosition) {
                    int position = context.timeMapper.toPosition(window, time);
                    PositionListener listener = context.positionListener;
                    if (listener != null) {
                        listener.onPositionChanged(position);
                    }
                }
                TimeBundle timeBundle = new TimeBundle(window, time);
                TimeMapper timeMapper = playbackContext.timeMapper;
                // Both seek arguments come from the same window and time, so they are always
                // equal.
                controller.seek(timeMapper.toPosition(timeBundle), timeMapper.toPosition(windowPositionDuration.window, windowPositionDuration.time));
                seeking = false;
                return timeBundle;
            }
        }
        return null;
    }

    public final void drawFrame() {
        TimeBundle windowPositionDuration = computeTimeBundle();
        // Local copy, because release can set the field to null.
        FrameRenderer frameRenderer = this.frameRenderer;
        if (windowPositionDuration != null && frameRenderer != null) {

            if (!(playbackSpeed < 0.0)) {
                float newSpeed = 1.0f;
                // The last applying filter wins; with none, the speed is 1.0.
                for (int i = 0; i < effects.size(); i++) {
                    EffectFilter movieFilter = effects.get(i);
                    if (movieFilter.appliesTo(windowPositionDuration)) {
                        newSpeed = movieFilter.getSpeed();
                    }
                }
                // Differences up to 0.1 are ignored; at 1.0, a filter speed of 1.05 changes
                // nothing, while 2.0 calls setSpeed(2.0).
                if (Math.abs(newSpeed - playbackSpeed) > 0.1f) {
                    playbackSpeed = newSpeed;
                    controller.setSpeed(playbackSpeed);
                }
            }

            float position = (float) DeviceMatcher.toSecondsFloat(playbackContext.timeMapper.toPosition(windowPositionDuration));
            videoRenderer.draw(
                    position,
                    textureId,
                    windowPositionDuration,
                    viewport,
                    controller.getTransform(),
                    NO_FLAGS,
                    false);

            frameRenderer.render();
        }
    }

    public final void startPlayer(Surface surface, List<VideoRecordRange> ranges) {
        Log.d(getName(), "Start player with video ranges " + ranges);
        // Both a surface and ranges are required; otherwise nothing changes.
        if (surface != null && ranges != null) {

            if (playbackContext != null) {
                playbackContext.timeMapper.setRanges(ranges);
            }

            playbackSpeed = 1.0f;
            controller.setSurface(surface);
            controller.setVideoRanges(ranges);
        } else {
            Log.w(getName(), "Player cannot be started - either surface null or video list");
        }
    }

    public final void updateViewport() {
        // 1920x1080 gives 1.78, above 0.5625, so it fits; 720x1280 gives exactly 0.5625 and is
        // center-cropped unless FIT is set.
        double videoAspectRatio = optimalSize.getWidth() / (double) optimalSize.getHeight();
        // Fit if the video is wider than 9:16 or FIT is selected, otherwise center crop
        if (scaleType == PlayerScaleType.FIT || videoAspectRatio > 9.0 / 16.0) {
            ViewportMatrix.fit(viewport, offsetX, offsetY, optimalSize.getWidth(), optimalSize.getHeight());
        } else {
            ViewportMatrix.centerCrop(viewport, offsetX, offsetY, optimalSize.getWidth(), optimalSize.getHeight());
        }
        if (positionListener != null) {
            positionListener.onViewportChanged(viewport);
        }
    }

    @Override
    public void release() {
        Log.d(getName(), "Release");

        FloatArrayFactory.checkGlError("releaseGl start");

        // The controller is released before the texture and surfaces it feeds.
        controller.release();

        GLES20.glDeleteTextures(1, new int[] { textureId }, 0);

        if (frameRenderer != null) {
            frameRenderer.release();
            frameRenderer = null;
        }

        if (surfaceTexture != null) {
            Log.d(getName(), "Release SurfaceTexture");
            // The listener is removed before release so no further frame callback reaches this
            // thread. Each released field is set to null, so a later call skips it.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (offscreenSurface != null) {
            offscreenSurface.release();
            offscreenSurface = null;
        }

        if (videoRenderer != null) {
            videoRenderer.release();
        }
    }

    @Override
    public void pause() {
        Log.d(getName(), "handlePause");
        controller.pause();
    }

    @Override
    public void setEffects(Effects effects) {
        this.effects.clear();
        this.effects.addAll(effects.speedStack);
        // Uses videoRenderer, so this is valid only after initBeforeRun has created it.
        videoRenderer.setFilters(effects.visualStack);

        PlayerHandler handler = (PlayerHandler) this.handler;
        // Removing any pending message 5 first leaves a single one queued by this call.
        handler.removeMessages(5);
        handler.sendMessage(handler.obtainMessage(5));
    }

    @Override
    public void play(boolean resume) {
        handlePlay(resume);
    }

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            int what = 3;
            PlayerHandler playerHandler = (PlayerHandler) handler;
            playerHandler.removeMessages(5);
            // The handler takes same-time messages in order, so message 3 with the new width and
            // height is handled before both 5 messages.
            playerHandler.sendMessage(playerHandler.obtainMessage(what, width, height));
            playerHandler.sendMessage(playerHandler.obtainMessage(5));
            playerHandler.sendMessage(playerHandler.obtainMessage(5));
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            PlayerHandler playerHandler = (PlayerHandler) handler;
            // The holder's Surface travels as the message object.
            playerHandler.sendMessage(playerHandler.obtainMessage(2, holder.getSurface()));
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            PlayerHandler playerHandler = (PlayerHandler) handler;
            playerHandler.sendMessage(playerHandler.obtainMessage(4));
        }
    };

    @Override
    public TimeBundle getTimeBundle() {
        // Reads the controller's bundle without the position report or seek done by
        // computeTimeBundle.
        return controller.getTimeBundle();
    }
}
