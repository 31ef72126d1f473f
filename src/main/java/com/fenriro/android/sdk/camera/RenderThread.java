/*
 * Owns an EGL context and a 1x1 offscreen surface, builds frame buffers and an effect pipeline,
 * and creates a looper thread that is handed the same EGL core and this thread's handler.
 * setupRender must run before the other methods, because it creates eglCore, the buffers,
 * shaderProgram and renderHandler. Per-frame methods draw frameBuffer into a recorder surface,
 * render effects into the record surface or a snapshot buffer, or read frameBuffer into a bitmap,
 * and report results as numbered messages on callbackHandler and listenerHandler. On shutdown,
 * shutdownRender drains the render handler through a latch, and releaseResources then joins the
 * looper thread and frees GL objects.
 */
package com.fenriro.android.sdk.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLES31Ext;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.fenriro.sdk.core.HardwareClass;

import egl.EventLoop;

import gles.FrameBuffer;
import gles.OffscreenSurface;
import gles.ShaderProgram;
import gles.ViewportMatrix;

import numbers.DeviceMatcher;

import shaders.LutEffect;
import shaders.ShaderEffect;
import shaders.Timeline;

import texture.TextureListener;

import programs.ShaderParams;

import effects.EffectRenderer;
import effects.EffectRendererFactory;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import threads.BaseThread;

import render.CameraCallbacks;
import render.CameraConfig;
import render.CameraEventHandler;
import render.EffectPipeline;
import render.HandlerFactory;
import render.LutSource;
import render.RecordRequest;
import render.ReleaseHandler;
import render.RenderControlHandler;
import render.RenderThreadHandler;
import render.SnapshotHandler;

import frames.FrameSink;

public class RenderThread extends BaseThread {

    /**
     * recordStatus moves from RECORD_PENDING to RECORD_IN_PROGRESS on the first frame that
     * renderRecordFrame presents, and stopRecording uses the current state to decide between
     * stopping the recorder and sending listener message 4.
     */
    public enum RecordStatus {
        NO_RECORDING,
        RECORD_PENDING,
        RECORD_IN_PROGRESS,
    }

    private static final String TAG = "RenderThread";

    final public Size frameSize;
    final public Context appContext;
    public SurfaceTexture surfaceTexture;
    final public Surface surface;
    final public CameraCallbacks cameraCallbacks;
    final public CameraEventHandler callbackHandler;
	final public HardwareClass hardwareClass;
    final public CameraEventHandler listenerHandler;
    final public FrameSink effectManager;
    final public CameraConfig cameraConfig;
    final public CameraFpsMode fpsMode;

    public RecordStatus recordStatus = RecordStatus.NO_RECORDING;
    final public ReleaseHandler stopHandler;
    public boolean previewEnabled = true;
    public double playbackSpeed = 1.0;

    public final EffectPipeline effectPipeline;
    public final EffectRendererFactory effectFactory;

    public EventLoop eglCore;
    public EffectRenderer frameRenderer;

    public int textureId;
    public int textureWidth;
    public int textureHeight;
    public ShaderEffect shaderProgram;
    public FrameBuffer frameBuffer;
    public FrameBuffer previewBuffer;
    public FrameBuffer snapshotFrame;
    public FrameBuffer lutBuffer;

    public RecordRequest recordRequest;
    public String outputPath;

    public RenderLooperThread renderLooperThread;
    public RenderHandler renderHandler;
    public SnapshotHandler snapshotHandler;

    public boolean snapshotPending;
    public Timeline timeline;
    public long startTimestamp;
    public boolean frameReady;

    public ShaderProgram recordSurface;
    public ShaderProgram snapshotSurface;

    public final ViewportMatrix outputSize = new ViewportMatrix(720, 1280);

    /**
     * Serves as the default framebuffer id, the viewport origin, the texture array offset and the
     * fallback start timestamp.
     */
    public static final int ZERO = 0;

    public volatile boolean released = false;
    public volatile boolean stopped = false;

    /**
     * Only stores collaborators here, since no GL context exists until setupRender;
     * textureListener and cameraCallbacks each get their own CameraEventHandler, so texture events
     * and camera callbacks travel through separate queues.
     */
    public RenderThread(Context appContext,
                        Surface surface,
                        FrameSink effectManager,
                        CameraCallbacks cameraCallbacks,
                        TextureListener textureListener, Size frameSize,
                        HardwareClass hardwareClass,
                        CameraConfig cameraConfig,
                        CameraFpsMode fpsMode,
                        EffectRendererFactory effectRendererFactory) {
        super("RenderThread");
        this.appContext = appContext;
        this.effectManager = effectManager;
        this.frameSize = frameSize;
        this.hardwareClass = hardwareClass;
        listenerHandler = new CameraEventHandler(textureListener);
        // The cameraConfig argument is kept and handed to the looper thread built in setupRender.
        this.cameraConfig = cameraConfig;
        this.fpsMode = fpsMode;
        this.surface = surface;
        this.cameraCallbacks = cameraCallbacks;
        callbackHandler = new CameraEventHandler(cameraCallbacks);
        // The cast is checked at construction, so a handler of another type fails with
        // ClassCastException here rather than later in shutdownRender.
        stopHandler = (ReleaseHandler) new HandlerFactory().getHandler();
        effectFactory = effectRendererFactory;
        effectPipeline = new EffectPipeline(frameSize);
    }

    @Override public Handler createHandler() {
        return new RenderThreadHandler(this);
    }

    /**
     * The looper thread was given eglCore, so it is joined before that core is released; if the
     * join is interrupted, the RuntimeException skips GL cleanup, while failures inside the
     * cleanup are only logged so shutdown can go on.
     */
    @Override public void releaseResources() {
        try {
            //wait for completion separate render thread
            renderLooperThread.join();
        } catch (InterruptedException e) {
            throw new RuntimeException("join was interrupted", e);
        }
        try {
            releaseGl();
            eglCore.release();
        } catch (Exception e) {
            Log.w(TAG, "Cannot perform post clear", e);
        }
    }

    @Override public void setupRender() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        eglCore = new EventLoop(null, 3);
        // Making a 1x1 offscreen surface current gives the frame buffer and shader creation below
        // a current context without any window.
        new OffscreenSurface(eglCore, 1, 1).makeCurrent();

        renderLooperThread = new RenderLooperThread(eglCore, callbackHandler, (RenderControlHandler) threadHandler, appContext,
                effectManager, frameSize,
                hardwareClass, cameraConfig, fpsMode);

        // All three buffers take frameSize, so the LUT stage, the preview and the main frame share
        // one resolution.
        frameBuffer = FrameBuffer.fromSize(frameSize);
        previewBuffer = FrameBuffer.fromSize(frameSize);
        lutBuffer = FrameBuffer.fromSize(frameSize);

        shaderProgram = new ShaderEffect(false);
        timeline = new Timeline();

        renderHandler = (RenderHandler)renderLooperThread.getHandler();

        // Pipeline order follows this array: the LutSource reading lutBuffer's texture comes
        // first, then the factory renderer, which is also kept in frameRenderer.
        EffectRenderer[] renderers = new EffectRenderer[]{
                new LutSource(lutBuffer.textureId, frameSize),
                frameRenderer = effectFactory.create(appContext),
        };
        // Clearing first keeps a repeated setup from stacking duplicate entries.
        effectPipeline.entries.clear();
        for (EffectRenderer renderer : renderers) {
            effectPipeline.entries.add(new EffectPipeline.Entry(renderer));
        }
        // Each shared effect is built twice, with false and with true, into the plain and Ext
        // slots, and this happens before any renderer's init runs.
        ShaderParams shaderParams = effectPipeline.shaderParams;
        shaderParams.copyEffect = new ShaderEffect(false);
        shaderParams.copyEffectExt = new ShaderEffect(true);
        shaderParams.lutEffect = new LutEffect(false);
        shaderParams.lutEffectExt = new LutEffect(true);
        for (EffectPipeline.Entry entry : effectPipeline.entries) {
            entry.renderer.init();
        }
    }

    @Override public void shutdownRender() {
        // With no render handler the latch is counted down at once, so the await below returns.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Log.d(TAG, "Render shutdown");
        if (renderHandler != null) {
            // Message 2 is queued ahead of the latch callback, and the await below blocks until
            // that callback counts down; an interrupt is logged and shutdown continues anyway.
            renderHandler.sendMessage(renderHandler.obtainMessage(2));
            // the callback releases the latch once the render handler has processed it
            renderHandler.sendMessage(renderHandler.obtainMessage(0,
                    (RenderCallbacks.Callback) countDownLatch::countDown));
        } else {
            countDownLatch.countDown();
        }
        try {
           countDownLatch.await();
        } catch (InterruptedException e) {
            Log.w(TAG, "Something went wrong while shutting down render", e);
        }
        // The stop message is sent only after the render handler has been drained or the wait was
        // interrupted.
        stopHandler.sendMessage(stopHandler.obtainMessage(0));
        Handler handler = threadHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Pending snapshot messages are removed before message 0 is sent, so 0 is the last message
        // this method gives it; nulling both fields makes a later copyFrameOut return at once.
        if (snapshotHandler != null) {
            snapshotHandler.removeCallbacksAndMessages(null);
            snapshotHandler.sendMessage(snapshotHandler.obtainMessage(0));
        }
        snapshotHandler = null;
        if (snapshotFrame != null) {
            snapshotFrame.release();
        }
        snapshotFrame = null;
        super.shutdownRender();
    }

    public static native void processLut(int width, int height, int fmt, int m, int w, ByteBuffer effectBuffer, ByteBuffer screenBuffer, ByteBuffer lutBuffer);

    /**
     * Does nothing while frameBuffer is null, that is before setupRender or after releaseGl. Reads
     * 4 bytes per pixel, so a 720x1280 buffer needs 3,686,400 bytes, matching the ARGB_8888
     * bitmap; the bitmap goes out as message 8 and the default framebuffer is bound again
     * afterwards.
     */
    public final void captureFrameBitmap() {
        if (frameBuffer != null) {
            int width = frameBuffer.width;
            int height = frameBuffer.height;

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.framebufferId);

            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buffer);
            Message message = new Message();
            message.obj = bmp;
            message.what = 8;
            callbackHandler.sendMessage(message);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

    }

    /**
     * An IllegalStateException from prepare is reported as message 12 with the exception and ends
     * the recording through stopRecording. The window surface is created lazily on the recorder's
     * input surface and reused on later frames; if it cannot be made current, the method returns
     * without drawing and recordStatus stays unchanged.
     */
    public final void renderRecordFrame(RecordRequest record, long timestamp) {
        try {
            record.recorder.prepare();

        } catch (IllegalStateException e) {
            if (callbackHandler != null) {
                callbackHandler.sendMessage(callbackHandler.obtainMessage(12, e));
            }
            stopRecording();
            return;
        }

        if (record.windowSurface == null) {
            record.windowSurface = new ShaderProgram(eglCore, record.recorder.getInputSurface(), true);
        }
        EventLoop core = record.windowSurface.eglCore;
        EGLSurface eglSurface = record.windowSurface.eglSurface;
        if ((EGLDisplay) core.display == EGL14.EGL_NO_DISPLAY) {
            Log.d("EglCore", "EGL_NO_DISPLAY");
        }
        if (!EGL14.eglMakeCurrent((EGLDisplay) core.display, eglSurface, eglSurface, (EGLContext) core.context)) {
            return;
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ZERO);
        GLES20.glViewport(ZERO, ZERO, frameSize.getWidth(), frameSize.getHeight());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // Draws frameBuffer's texture across the full frameSize viewport of the recorder surface's
        // default framebuffer.
        shaderProgram.draw(false, frameBuffer.textureId, shaderProgram.matrix, shaderProgram.matrix);

        // Elapsed time since the recorder start, or since zero, is divided by speed: with start
        // 1,000,000,000 ns, timestamp 1,500,000,000 ns and speed 2.0, the duration is 250,000,000
        // ns and the presentation time 1,250,000,000 ns.
        final Long frameStart = record.recorder.startTimestamp != null ?  record.recorder.startTimestamp : ZERO;
        final long frameDurationNs = (long) ((1.0 / record.speed) * (timestamp - frameStart));

        record.windowSurface.setPresentationTime(frameStart + frameDurationNs);
        record.windowSurface.swapBuffers();

        // Sends the scaled duration rather than the absolute time, as arg1 of message 1.
        listenerHandler.sendMessage(listenerHandler.obtainMessage(1, DeviceMatcher.toInt(frameDurationNs), ZERO));

        // Only a frame that was presented promotes the state, which is what later lets
        // stopRecording call recorder.stop.
        if (recordStatus == RecordStatus.RECORD_PENDING) {
            recordStatus = RecordStatus.RECORD_IN_PROGRESS;
        }
    }

    /**
     * Needs both snapshotFrame and snapshotHandler; here snapshotFrame is only tested and cleared.
     * Effects are rendered into a new frameSize buffer, and glFinish waits for the GPU before that
     * buffer goes out as message 1; clearing both fields means one request yields one snapshot.
     */
    public final void copyFrameOut() {
        if (snapshotFrame == null || snapshotHandler == null)
            return;

        FrameBuffer snap = null;
        snapshotPending = false;
        int width = frameSize.getWidth();
        int height = frameSize.getHeight();

        snap = FrameBuffer.create(width, height, false);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, snap.framebufferId);
        GLES20.glViewport(0, 0, width, height);

        effectManager.render(width, height);

        GLES20.glFinish();

        snapshotHandler.sendMessage(snapshotHandler.obtainMessage(1, snap));

        snapshotHandler = null;
        snapshotFrame = null;
    }
    /**
     * Returns before the debug group is pushed, so every push is matched by the pop at the end.
     * Presentation time multiplies elapsed time by playbackSpeed: start 0, timestamp 400,000,000
     * and speed 0.5 give 200,000,000 ns.
     */
    public final void renderTexture(long timestamp) {

        final ShaderProgram surface = recordSurface;

        if (surface == null) {
            return;
        }

        GLES31Ext.glPushDebugGroupKHR(GLES31Ext.GL_DEBUG_SOURCE_APPLICATION_KHR, 1, -1, "createExtTextureTum");
        surface.makeCurrent();
        GLES20.glViewport(0, 0, 720, 1280);
        effectManager.render(720, 1280);

        surface.setPresentationTime(startTimestamp + (long)(playbackSpeed * (timestamp - startTimestamp)));
        surface.swapBuffers();

        // updateTexImage latches the newest image, then its transform matrix and timestamp go to
        // the listener together with textureId, if the listener reference still yields one.
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();

            float[] matrix = new float[16];
            surfaceTexture.getTransformMatrix(matrix);

            TextureListener textureListener = (TextureListener) listenerHandler.listenerRef.get();
            if (textureListener != null) {
                textureListener.onTextureFrame(textureId, 720, 1280, surfaceTexture.getTimestamp(), matrix);
            }
        }

        GLES31Ext.glPopDebugGroupKHR();
    }

    /**
     * Each buffer field is nulled after release, so a second call skips it and captureFrameBitmap
     * returns early; snapshotFrame is released in shutdownRender instead, and the context is
     * detached last.
     */
    public final void releaseGl() {
        Log.d(TAG, "releaseGL");

        effectPipeline.release();

        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }

        if (previewBuffer != null) {
            previewBuffer.release();
            previewBuffer = null;
        }

        if (lutBuffer != null) {
            lutBuffer.release();
            lutBuffer = null;
        }

        if (snapshotSurface != null) {
            snapshotSurface.release();
            snapshotSurface = null;
        }

        GLES20.glDeleteTextures(1, new int[]{textureId}, ZERO);
        eglCore.makeNothingCurrent();
    }


    /**
     * Requires renderHandler, which is set in setupRender. Messages 4 and 14 are sent on every
     * call; the recorder is stopped only after a frame was presented, a pending recording only
     * notifies the listener, and the state always ends as NO_RECORDING.
     */
    public void stopRecording() {
        Message message = new Message();
        message.obj = Boolean.FALSE;
        message.what = 4;
        callbackHandler.sendMessage(message);
        renderHandler.sendMessage(renderHandler.obtainMessage(14, 0, 0));

        if (recordStatus == RecordStatus.RECORD_IN_PROGRESS && recordRequest != null) {
            recordRequest.recorder.stop();
        } else if (recordStatus == RecordStatus.RECORD_PENDING) {
            listenerHandler.sendMessage(listenerHandler.obtainMessage(4)); //If stopped before effect was applied
        }
        recordStatus = RecordStatus.NO_RECORDING;
    }
}
