package ly.img.android.pesdk.backend.operator.rox.saver

import android.os.SystemClock

import thread.PriorityThread

import ly.img.android.opengl.textures.GlTexture

import kotlin.reflect.KProperty

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation

import render.RenderRequest

import state.StateHandlerOwner


/**
 *
 * This class represents the functionality of the SaveOperation.
 * The class is created to give a way for a saver to run in a absolutely detached way of the
 * internal API.
 *
 * ## Important
 * * This class can be used directly out of the package.
 * * It is recommended to don't store the Main[Context]
 *
 */
abstract class AbstractRoxSaver(private var saveOperation: RoxSaveOperation) : StateHandlerOwner {


  override var stateHandler = saveOperation.stateHandler

  /**
   * Binds a new state handler to this saver.
   */
  open fun bindStateHandler(stateHandler: StateHandler) {
    this.stateHandler = stateHandler
  }

  private val setupBlocks = mutableListOf<SetupInit<*>>()

  /**
   * This class is a value delegate, the value is generated right before [onGlContextCreated] is called
   */
  inner class SetupInit<T : Any>(val initializer: () -> T) {

    /**
     * If set to true the generator will also called again if a new gl context has been created.
     */
    val recreateOnContext = true

    var value: Any? = NotSet

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
      return value as T
    }

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String {
      return (value as T).toString()
    }

    init {
      // Creating a SetupInit registers it, so every delegate built on this saver is initialised by
      // doAChunkOfWork.
      setupBlocks.add(this)
    }
  }

  private var glContextInitialized = false

  /**
   * Will be called if a new Gl Context has been created
   */
  open fun onGlContextCreated() {}

  /**
   * Will be called when the Gl Context is lost; the setup blocks are made again before the next chunk.
   */
  open fun onGlContextDestroyed() {
    glContextInitialized = false
  }

  /**
   * Try to request a copy of the current working Gl Texture
   * @param [area] Multi.Rect that should be copied in the output.
   *
   * @see [doAChunkOfWork]
   */
  fun requestTile(area: MultiRect): GlTexture? {
    val request = RenderRequest.obtain().also {
      it.rect = area
      it.isPreviewMode = false
    }

    val texture = saveOperation.requestSourceAsTextureIfDone(request)
    // The request is recycled as soon as it returns; only the texture is passed back, and it is
    // null if the source is not done.
    request.recycle()
    return texture
  }

  // -----------------------------------------------------------------------------------------
  // Start your own export code here
  // -----------------------------------------------------------------------------------------

  /**
   * Use this enum in a "return-statement" from 'processChunk(..)' to communicate the current step and force position
   */
  enum class ProcessResult {
    /**
     * Last work iteration was the initial phase. (Notify doAChunkOfWork(..) that First phase is
     * done and now the calculation phase starts)
     */
    INIT_PHASE,

    /**
     * To trigger the next Work chunk
     */
    PROCESSING,

    /**
     * The operation has been done and doAChunkOfWork(..) should not called again
     */
    DONE
  }

  /**
   * Check or set this value if you want to know if you are running in lowPriority(true) or highPriority(false) mode.
   */
  var lowPriority = false

  /**
   * Step passed to processChunk(..), advanced on each PROCESSING result
   */
  private var iterationStep = 0

  /**
   * Will be called once a export starts, while the processChunk(..) will be first called
   */
  abstract fun startExport()

  /**
   * Will be called once the last chunk has been processed
   */
  abstract fun finishingExport()

  /**
   * Called before a chunk of work is processed
   */
  abstract fun startChunkBench()
  /**
   * Called after a chunk of work has been processed
   */
  abstract fun interruptChunkBench()

  /**
   * Will be called step by step for each chunk of the export
   */
  abstract fun processChunk(step: Int): ProcessResult

  /**
   * Check if the export has been initialised
   */
  var isStarted = false
    private set

  /**
   * Set when processChunk(..) returns DONE
   */
  @Volatile
  var isFinished = false
    private set


  /**
   * Processes a chunk of work and returns the preview texture set since the last call, if any.
   * In low priority mode chunks are processed for up to 100 ms.
   */
  fun doAChunkOfWork(): GlTexture? {

    // The first call sets up the whole export. Later calls re-run only the setup blocks marked
    // recreateOnContext, and only when glContextInitialized has been cleared.
    when {
      !isStarted -> {
        // Threads that are not a PriorityThread always run in high priority mode, which means one
        // chunk per call.
        val priorityThread = (Thread.currentThread() as? PriorityThread)
        lowPriority = priorityThread?.lowPriority ?: false

        iterationStep = 0
        isStarted = true

        glContextInitialized = true
        // Delegated values are filled before onGlContextCreated and startExport, so both can read
        // them. Reading one before the first doAChunkOfWork returns the NotSet marker.
        setupBlocks.forEach { it.value = it.initializer() }


        onGlContextCreated()
        startExport()
      }
      !glContextInitialized -> {
        glContextInitialized = true
        setupBlocks.forEach { if (it.recreateOnContext) it.value = it.initializer() }
        onGlContextCreated()
      }
    }

    startChunkBench()

    val endTime = SystemClock.uptimeMillis() + 100

    // Runs at least one chunk per call. In low priority mode it keeps going until DONE or until
    // the 100 ms budget set above is used up.
    do {
      when (processChunk(iterationStep)) {
        // INIT_PHASE leaves iterationStep unchanged, so the next chunk gets the same step number
        // again.
        ProcessResult.INIT_PHASE -> {
          isFinished = false
        }
        ProcessResult.PROCESSING -> {
          iterationStep++
        }
        ProcessResult.DONE -> {
          isFinished = true
        }
      }
    } while (!isFinished && lowPriority && endTime >= SystemClock.uptimeMillis())

    interruptChunkBench()

    // finishingExport runs in the same call that saw DONE, after interruptChunkBench.
    if (isFinished) {
      finishingExport()
    }

    // The preview texture is handed out only once. The next call returns null unless
    // updatePreviewTexture is called again.
    val texture = previewTexture
    previewTexture = null
    return texture
  }

  private var previewTexture: GlTexture? = null

  fun updatePreviewTexture(glTexture: GlTexture) {
    previewTexture = glTexture
  }


  companion object {
    private const val TARGET_PREVIEW_FPS = 10
  }

  object NotSet
}
