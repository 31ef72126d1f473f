package ly.img.android.pesdk.backend.ai

import gl.ByteBufferCache

import android.graphics.Bitmap
import android.graphics.Color
import ly.img.android.opengl.textures.GlFrameBufferTexture

import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.SegmentationMask
import com.google.mlkit.vision.segmentation.Segmenter
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

class SegmentationHelper(
  mode: Mode = Mode.SINGLE_IMAGE,
  private val enabled: Boolean = true
) {
  /** [mode] given by its position in [Mode] (0: single image). */
  constructor(modeIndex: Int) : this(Mode.values()[modeIndex])

  private val segmentationClient: Segmenter

  init {
    val options = SelfieSegmenterOptions.Builder()
      .setDetectorMode(mode.raw)
      .enableRawSizeMask()
      .build()
    segmentationClient = Segmentation.getClient(options)
  }

  private val maskGrid = MaskGrid()
  internal var byteBufferCache: ByteBufferCache? = null
  internal var byteBuffer: ByteBuffer? = null
  internal var bitmap: Bitmap? = null
  var maskBitmap: Bitmap? = null
  /** Set while a segmentation runs, so only one runs at a time. */
  val running = AtomicBoolean(false)
  private val errorCallback: (Exception) -> Unit = { e -> running.set(false); bitmap?.let { stateFactory?.invoke(it, false) }; errorListener(e) }
  private val resultCallback: (SegmentationMask) -> Unit = { mask -> running.set(false); stateFactory?.invoke(toMaskBitmap(mask), true); resultListener(mask) }

  /** Told the outcome of each run: the mask (or, on failure, the segmented image) and whether a mask was made. */
  var stateFactory: ((Bitmap, Boolean) -> Unit)? = null
  var resultListener: (SegmentationMask) -> Unit = {}
  private val errorListener: (Exception) -> Unit = {}

  enum class Mode(internal val raw: Int) {
    SINGLE_IMAGE(2),
    STREAM(1)
  }

  fun segment(
    src: Bitmap,
    async: Boolean
  ) {
    // Rotation 0: the bitmap is passed to the segmenter as it is.
    bitmap = src
    val image = InputImage.fromBitmap(src, 0)

    val result = segmentationClient.process(image)

    // In async mode, listeners fire later from the task, so this call returns before any result
    // exists.
    if (async) {
      result.addOnSuccessListener(resultCallback)
      result.addOnFailureListener(errorCallback)
    } else {
      // Blocks the calling thread until the segmentation is done
      try {
        // Tasks.await must not run on the main thread; any thrown exception goes to errorCallback.
        resultCallback(Tasks.await(result))
      } catch (e: Exception) {
        errorCallback(e)
      }
    }
  }

  /**
   * Segments the image [renderSource] draws (on the GL thread, which must be current), unless a
   * segmentation is still running or it draws nothing.
   */
  fun segment(async: Boolean, renderSource: () -> GlFrameBufferTexture?) {
    if (!enabled || !running.compareAndSet(false, true)) return
    val source = try {
      renderSource()?.readBitmap()
    } catch (e: Exception) {
      running.set(false)
      throw e
    }
    if (source == null) {
      running.set(false)
      return
    }
    segment(source, async)
  }

  /** The mask as an image of the mask's size: white, as opaque as the foreground confidence of each pixel. */
  private fun toMaskBitmap(mask: SegmentationMask): Bitmap {
    val confidences = mask.buffer.also { byteBuffer = it }.apply { rewind() }.asFloatBuffer()
    val colors = IntArray(mask.width * mask.height) { i ->
      Color.argb((confidences.get(i).coerceIn(0f, 1f) * 255f).toInt(), 255, 255, 255)
    }
    return Bitmap.createBitmap(colors, mask.width, mask.height, Bitmap.Config.ARGB_8888).also { maskBitmap = it }
  }

  class MaskGrid {
    lateinit var byteArray: ByteArray
    var width: Int = 0
    var height: Int = 0

    var cells: Array<MaskCell> = arrayOf()

    init {
      // One cell for every position of a 256 x 256 grid, stored row by row
      cells = Array(256 * 256) { i ->
        MaskCell(i % 256, i / 256)
      }
    }

    inner class MaskCell(val column: Int, val row: Int) {
      var regionSize = 0
        private set
      private var visited = false

      private fun setRegionSize(value: Int): MaskCell {
        regionSize = value
        return this
      }

      fun computeRegionSize(): Int {
        // Visited is never reset, so a second call on the same cell returns the first result
        // without reading byteArray again.
        if (!visited) {
          visited = true

          // A byte of -1 (0xFF) marks a cell as set; any other value ends the region at this cell.
          if (byteArray[row * width + column] == (-1).toByte()) {
            setRegionSize(1)

            // Grid rows are 256 wide while byteArray rows are width wide, so width must not exceed
            // 256.
            val right = if (column + 1 < width && row < height) cells[row * 256 + column + 1] else null
            regionSize += right?.computeRegionSize() ?: 0

            // Walks only right and down, so a region counted from a cell includes only cells
            // reachable that way; recursion depth grows with region size.
            val below = if (column < width && row + 1 < height) cells[(row + 1) * 256 + column] else null
            regionSize += below?.computeRegionSize() ?: 0
          } else {
            setRegionSize(0)
          }
        }
        return regionSize
      }
    }
  }
}
