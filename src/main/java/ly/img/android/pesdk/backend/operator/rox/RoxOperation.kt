package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Bitmap
import android.graphics.RectF
import app.devicestate.GlContextObject
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import ly.img.android.pesdk.backend.operator.rox.models.SourceResultI
import ly.img.android.pesdk.utils.AppContext
import render.RenderResult
import render.Requested
import kotlin.reflect.KProperty

/**
 * One step of the render graph that a [RoxOperator] runs: it asks its source (the operation before
 * it) for a texture ([requestSourceAsTexture]), changes it and hands the result on. A result is
 * reused for an equal request until the operation or one before it is flagged dirty ([flagAsDirty]).
 */
abstract class RoxOperation {

    /** The editor state the operation reads its settings from; set by the operator. */
    lateinit var stateHandler: StateHandler

    /** The operator that runs this operation, null until one takes it. */
    var operator: RoxOperator? = null
        internal set

    /** The operation whose result this one works on, null for the first one. */
    var source: RoxOperation? = null
        internal set

    /** About how many images of the output size this operation holds in memory. */
    abstract val estimatedMemoryConsumptionFactor: Float

    /** False when each run must draw again (an operation that draws to the screen). */
    var canCache = true

    /** True when the operator renders without a view (an export without the editor shown). */
    val isHeadlessRendered: Boolean
        get() = operator?.isHeadless ?: false

    /** Pixels per dp of the screen. */
    val uiDensity: Float
        get() = AppContext.getAppResources().displayMetrics.density

    private var isDirty = true
    private var isSetup = false
    private val setupValues = ArrayList<SetupInit<*>>()
    private val lastResult = RenderResult()
    private val lastRegion = RectF()
    private var lastWidth = -1
    private var lastHeight = -1
    private var lastPreviewMode = false

    /** The state model [T] of the editor, resolved on first read. */
    inline fun <reified T : StateObservable<*>> stateHandlerResolve(): Lazy<T> =
        lazy { stateHandler.getState(T::class.java) }

    /** Called once before the first run (and again after [onRelease]) on the GL thread. */
    open fun setup() {}

    /** True until [setup] ran (again after [onRelease]). */
    val needSetup: Boolean
        get() = !isSetup

    /** Called when the operator lets this operation go for good, before its GL objects are let go. */
    open fun onOperatorReleased() {}

    /** Draws what [requested] asks for into [result]. */
    abstract fun doOperation(requested: Requested, result: RenderResult)

    /** Marks the result out of date: this operation and the ones after it draw again. */
    open fun flagAsDirty() {
        isDirty = true
        operator?.onOperationDirty(this)
    }

    internal fun markResultOutdated() {
        isDirty = true
    }

    /** Draws (or reuses) the result of this operation for [requested]. */
    fun render(requested: Requested): RenderResult {
        if (!isSetup) {
            isSetup = true
            setup()
        }
        val region = requested.region
        val reusable = !isDirty && canCache && requested.useCache &&
            lastWidth == requested.width && lastHeight == requested.height &&
            lastPreviewMode == requested.isPreviewMode && lastRegion == region
        if (!reusable) {
            // Cleared before the run so an operation flagging itself dirty while drawing stays dirty.
            isDirty = false
            lastResult.reset()
            doOperation(requested, lastResult)
            lastRegion.set(region)
            lastWidth = requested.width
            lastHeight = requested.height
            lastPreviewMode = requested.isPreviewMode
            if (!lastResult.isComplete) isDirty = true
        }
        return lastResult
    }

    /** The result of the source operation for [requestI]; not valid when there is no source. */
    open fun requestSourceAnswer(requestI: Requested): SourceResultI {
        val result = source?.render(requestI)
        return SourceAnswer(result?.texture, result?.isComplete ?: false)
    }

    /** The texture the source drew for [requestI], null when there is none. */
    open fun requestSourceAsTextureOrNull(requestI: Requested): GlTexture? {
        val answer = requestSourceAnswer(requestI)
        return if (answer.isValid) answer.glTexture else null
    }

    /** The texture the source drew for [requestI]; fails when the operation has no source. */
    fun requestSourceAsTexture(requestI: Requested): GlTexture =
        requestSourceAsTextureOrNull(requestI)
            ?: throw IllegalStateException("${javaClass.simpleName} has no source texture")

    /** The texture the source drew for [requestI] when it drew it completely, else null. */
    fun requestSourceAsTextureIfDone(requestI: Requested): GlTexture? {
        val answer = requestSourceAnswer(requestI)
        return if (answer.isValid && answer.isComplete) answer.glTexture else null
    }

    /** Same as [requestSourceAsTextureOrNull]. */
    fun sourceTextureAsRequestedOrNull(requested: Requested): GlTexture? = requestSourceAsTextureOrNull(requested)

    /** Lets the GL objects of this operation go; they are made again on the next run. */
    open fun onRelease() {
        for (value in setupValues) value.release()
        setupValues.clear()
        isSetup = false
        isDirty = true
        lastResult.reset()
    }

    /** Called when the GL context was made again after a loss. */
    open fun onRebound() {
        flagAsDirty()
    }

    /**
     * A value of the GL context that the operation makes on first read and lets go on [onRelease].
     */
    class SetupInit<T>(private val initializer: () -> T) {
        private var value: Any? = Unset

        operator fun getValue(thisRef: RoxOperation, property: KProperty<*>): T {
            if (value === Unset) {
                value = initializer()
                thisRef.setupValues.add(this)
            }
            @Suppress("UNCHECKED_CAST")
            return value as T
        }

        internal fun release() {
            (value as? GlContextObject)?.releaseGlContext()
            value = Unset
        }

        private object Unset
    }

    private class SourceAnswer(private var texture: GlTexture?, override val isComplete: Boolean) : SourceResultI {
        override val isValid: Boolean
            get() = texture != null

        override val type: SourceResultI.Type
            get() = if (texture != null) SourceResultI.Type.GlTexture else SourceResultI.Type.None

        override val glTexture: GlTexture
            get() = texture ?: throw IllegalStateException("No source texture")

        override val bitmap: Bitmap
            get() {
                val source = glTexture
                val frameBuffer = source as? GlFrameBufferTexture
                    ?: GlFrameBufferTexture(source.width, source.height).also { it.copyFrom(source) }
                return frameBuffer.readBitmap().also {
                    if (frameBuffer !== source) frameBuffer.releaseGlContext()
                }
            }

        override fun recycle() {
            texture = null
        }
    }
}
