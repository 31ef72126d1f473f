/*
 * Plays video for the editor on a dedicated player thread: the PlayerController decodes into a
 * Surface backed by a SurfaceTexture on a GL texture, and drawFrame latches the latest image and
 * has the VideoRenderer draw it with the current time and visual effects. onPreRun must run first
 * to build the event loop, offscreen surface, texture, surface and renderer, and onPostRun tears
 * them down through release. setEffects filters effects by license, keeps speed effects for
 * per-frame speed changes and hands visual effects to the renderer. Surface lifecycle changes and
 * effect updates reach the thread as handler messages.
 */
package com.fenriro.sdk.playback

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.os.Build
import android.os.Handler
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import androidx.lifecycle.LifecycleObserver
import render.RenderContext
import render.VideoRenderer
import com.fenriro.sdk.core.params.ConsistencyMode
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.ve.domain.TimeBundle
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.WatermarkAlignment
import gl.OffscreenSurface
import gl.FloatArrayFactory
import gl.RenderTarget
import extensions.toMilliseconds
import extensions.withWatermark
import egl.EventLoop
import timeline.ExpiredTimebombProvider
import timeline.SpeedTimedEffect
import timeline.TimedEffect
import timeline.Watermark
import timing.TimeMapper
import playerthread.BasePlayerThread
import playerthread.FrameListener
import playerthread.PlayerCallback
import playerthread.ThreadHandler
import postprocessing.PostProcessingEffects
import visual.VisualEffect
import player.Playable
import player.PlayerController
import player.PlayerEvent
import player.PlayerOptions
import player.VideoPlayer
import java.util.Stack
import kotlin.math.abs

/**
 * Player thread of the video editor.
 *
 * @param maskFactory mask source passed to the video renderer
 * @param playerWrapper video playback
 * @param durationHelper converts time bundles into track and player time
 * @param context application context
 * @param videoSize optimal player size to display video
 */
class VideoEditorPlayerThread(
    val maskFactory: RenderContext,
    val playerWrapper: PlayerController,
    val durationHelper: TimeMapper,
    val context: Context,
    videoSize: Size
) : BasePlayerThread("VideoPlayerThread", videoSize), LifecycleObserver, Playable {

    companion object {
        init {
            // Runs once when the class is first initialized, so the native library is loaded
            // before any instance exists.
            System.loadLibrary("native-ve-sdk")
        }
    }

    /**
     * Speed effects from the last setEffects call, scanned on every rendered frame.
     */
    val activeEffects = ArrayList<SpeedTimedEffect>()
    var recordRanges: List<VideoRecordRange> = listOf()
    /**
     * Last speed sent to the player; while it is negative, renderFrame leaves the player speed
     * alone.
     */
    var speed: Float = 1F
    var listener: VideoPlayer.PlayerListener? = null

    /**
     * Forwards player events to listener; it is also set as the video renderer's event listener,
     * so renderer events take the same path.
     */
    val playbackListener = object : PlayerOptions {
        override fun onPlaybackEvent(event: PlayerEvent) {
            listener?.onEvent(event)
        }
    }

    /**
     * Runs at construction, so the player already has its callback, size and listener before the
     * thread builds its surface.
     */
    init {
        playerWrapper.setCallback(PlayerCallback(this))
        playerWrapper.setVideoSize(videoSize)
        playerWrapper.addListener(playbackListener)
    }

    override fun createHandler(): Handler = ThreadHandler(this)

    override fun onPreRun() {
        Log.d("VideoPlayerThread", "preRunInit, optimal video size = $size")
        val newEventLoop = EventLoop(null, 2)
        eventLoop = newEventLoop

        // The GL calls below come after create() on this thread; the 32x32 surface is not the
        // display target.
        offscreenSurface = OffscreenSurface(newEventLoop, 32, 32)
            .apply { create() }
        GLES20.glDisable(GLES20.GL_CULL_FACE)
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
        GLES20.glDisable(GLES20.GL_BLEND)

        GLES20.glClearColor(0F, 0F, 0F, 0F)

        FloatArrayFactory.initGl()

        FloatArrayFactory.checkError("prepareGl")
        // The texture gets the decoded frames: the SurfaceTexture takes the thread's size and
        // reports new frames to FrameListener.
        textureId = FloatArrayFactory.createTexture()
        val texture = SurfaceTexture(textureId).apply {
            setDefaultBufferSize(size.width, size.height)
            setOnFrameAvailableListener(FrameListener(this@VideoEditorPlayerThread))
        }
        surface = Surface(texture)
        surfaceTexture = texture

        videoRenderer = VideoRenderer.create(
            maskFactory,
            ConsistencyMode.SYNCHRONOUS,
            durationHelper,
            null,
            size.width,
            size.height,
            true
        ).apply {
            eventListener = playbackListener
        }

        // Once the player has this surface it decodes into textureId.
        surface?.let { newSurface ->
            playerWrapper.setSurface(newSurface)
        }
    }

    override fun onPostRun() {
        Log.d("VideoPlayerThread", "postRunClear")
        // Released before the event loop shuts down.
        release()
        eventLoop?.apply {
            shutdown()
            clearQueue()
        }
        eventLoop = null
    }

    public fun drawFrame(newFrameId: Int, flipMask: Boolean, fillClearColor: Boolean, context: RenderTarget) {
        val localSurfaceTexture = surfaceTexture
        // isReleased exists only from Android O, so older versions skip that check; a missing
        // texture or renderer skips the frame.
        if (localSurfaceTexture != null && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && localSurfaceTexture.isReleased) && renderer != null) {
            // Latches the newest decoded image into textureId before it is drawn.
            localSurfaceTexture.updateTexImage()
            this.renderFrame(newFrameId, flipMask, fillClearColor, context)
        }
    }

    public fun handlePlay(repeat: Boolean) {
        Log.d("VideoPlayerThread", "handlePlay repeat = $repeat")
        val timeBundle = getTimeBundle()
        if (timeBundle != null) {
            // At or past the end, the player rewinds before playing, so play restarts from the
            // start; with no time bundle the check is skipped.
            if (timeBundle.time >= durationHelper.duration) {
                playerWrapper.rewind()
            }
        }

        playerWrapper.play(repeat)
    }

    /**
     * Reads the current time bundle, passes the mapped track and player time to the player
     * and notifies the listener about the new player position.
     */
    public fun updatePosition(): TimeBundle? {
        // Returns null when the player has no time bundle, and renderFrame then draws nothing.
        val bundle = playerWrapper.getTimeBundle()
        bundle?.let { tm ->
            val playerTime = durationHelper.playerTime(tm.window, tm.time)
            val trackTime = durationHelper.trackTime(tm)
            playerWrapper.setPosition(trackTime, playerTime)

            listener?.onPositionChanged(playerTime)
            return tm
        }
        return null
    }

    public fun renderFrame(newFrameId: Int, flipMask: Boolean, fillClearColor: Boolean, context: RenderTarget) {
        val timeBundle = updatePosition() ?: return
        val localRenderer = renderer ?: return

        // The last effect in list order that is active wins; if none is active the speed returns
        // to 1. Example: current 1.0, active effect 2.0, difference 1.0 > 0.1, so the player gets
        // 2.0; an effect at 1.05 would change nothing.
        if (speed >= 0F) {
            var newSpeed = 1F
            for (el in activeEffects) {
                if (el.isActiveAt(timeBundle)) {
                    newSpeed = el.speed()
                }
            }

            if (abs(newSpeed - speed) > 0.1F) {
                speed = newSpeed
                playerWrapper.setSpeed(speed)
            }
        }
        // The renderer gets the track time in milliseconds as its time value.
        val maskTime = durationHelper.trackTime(timeBundle)
        val deltaTimeMs = toMilliseconds(maskTime).toFloat()
        videoRenderer?.render(
            deltaTimeMs,
            textureId,
            timeBundle,
            context,
            playerWrapper.isPlaying(),
            newFrameId,
            flipMask
        )
        // Rendering into the target always happens; presenting happens only when fillClearColor is
        // true.
        if (fillClearColor) {
            localRenderer.present()
        }
    }

    override fun handlePause() {
        Log.d("VideoPlayerThread", "handlePause")
        playerWrapper.pause()
    }

    override fun play(repeat: Boolean) {
        handlePlay(repeat)
    }

    override fun release() {
        // Cleared first, so no events reach the listener during teardown.
        listener = null
        playerWrapper.release()
        Log.d("VideoBasePlayer", "Release")
        FloatArrayFactory.checkError("releaseGl start")
        GLES20.glDeleteTextures(1, intArrayOf(textureId), /* offset= */ 0)
        renderer?.release()
        renderer = null
        // The frame listener is detached before release so no callbacks arrive for a released
        // texture.
        surfaceTexture?.setOnFrameAvailableListener(null)
        surfaceTexture?.release()
        surfaceTexture = null
        surface?.release()
        surface = null
        offscreenSurface?.release()
        offscreenSurface = null
        videoRenderer?.release()
        // With these fields null, drawFrame and renderFrame return without drawing.
        videoRenderer = null
    }

    override fun setEffects(effects: Effects) {
        // Effects of types 1 and 3 are kept only when the license enables their class
        val unlockedEffects: (TimedEffect) -> Boolean = { timedEffect ->
            if (timedEffect.effect.type() == 1 || timedEffect.effect.type() == 3) allowedEffectClasses.contains(timedEffect.effect.javaClass)
            else true
        }
        // allowedEffectClasses is fixed at construction, so license changes made afterwards are
        // not seen here.
        val unlockedVisuals = effects.visualStack.filterTo(Stack(), unlockedEffects)
        val unlockedSpeeds = effects.speedStack.filterTo(Stack(), unlockedEffects)
        var unlockedEffectSet = Effects(unlockedVisuals, unlockedSpeeds)
        // An expired license adds a centered watermark on top of the filtered effects.
        if (EditorLicenseManager.isExpired()) {
            unlockedEffectSet = withWatermark(
                unlockedEffectSet,
                Watermark(ExpiredTimebombProvider(context)),
                WatermarkAlignment.CENTER
            )
        }
        // Replaces the previous speed effects instead of appending to them.
        activeEffects.clear()
        activeEffects.addAll(unlockedEffectSet.speedStack)
        videoRenderer?.updateEffects(unlockedEffectSet.visualStack)
        val handler = handler as ThreadHandler
        // Dropping queued messages of this kind first means repeated calls leave only one pending.
        handler.removeMessages(5)
        handler.sendMessage(handler.obtainMessage(5))
    }

    override fun getTimeBundle(): TimeBundle? = playerWrapper.getTimeBundle()

    // ////////////////////////// //
    // SurfaceHolder.Callback     //
    // ////////////////////////// //

    val surfaceCallback = object : SurfaceHolder.Callback {
        // Drops pending messages of kind 5, then queues the new size followed by two messages of
        // kind 5, all in that order.
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            val handler = handler as ThreadHandler
            handler.removeMessages(5)
            handler.sendMessage(handler.obtainMessage(3, width, height))
            handler.sendMessage(handler.obtainMessage(5))
            handler.sendMessage(handler.obtainMessage(5))
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            val handler = handler as ThreadHandler
            val surface = holder.surface
            // Passes the new surface to the player thread as a message.
            handler.sendMessage(handler.obtainMessage(2, surface))
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            val handler = handler as ThreadHandler
            // Surface teardown is also done on the player thread.
            handler.sendMessage(handler.obtainMessage(4))
        }
    }

    // Post-processing effect classes enabled by the current license
    val allowedEffectClasses: List<Class<out VisualEffect>> =
        EditorLicenseManager.license.postProcessingEffects.let { ids ->
            (PostProcessingEffects.effectsById + PostProcessingEffects.extraEffectsById)
                .filter { ids.contains(it.key) }
                .values.map { it.effectClass }
        }
}
