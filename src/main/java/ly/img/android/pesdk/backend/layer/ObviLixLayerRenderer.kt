/*
 * Renders a generated text design as a textured sprite layer and lets the user place it by touch.
 * A render task lays out the settings' text with LayoutRenderer and draws it into a CanvasTexture
 * sized from the sprite's on-screen pixel area. onDrawLayer then draws that texture with
 * StickerProgram and, when inverted, first fills the padded area around it with the settings
 * colour through InvertCutProgram. onMotionEvent moves, scales and rotates the sprite with
 * snapping, or changes padding while the arrow thumb is dragged, and writes the results back into
 * settings. glSetup must run before any draw because the GL objects are lateinit, and the volatile
 * flags coordinate the draw path with the render task.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.opengl.GLES20
import android.util.DisplayMetrics
import app.devicestate.GlClearScissor
import app.devicestate.GlLayerRect
import ly.img.android.opengl.textures.CanvasTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.text_design.layout.ObviLix
import ly.img.android.pesdk.ui.layer.ArrowLayer
import ly.img.android.pesdk.ui.layer.EdgeUIElement
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TouchTracker
import ly.img.android.pesdk.utils.TransformUtils
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.ClampUtils
import app.pool.ResourceHolder
import app.pool.TransformMatrix
import render.Requested
import app.evridex.shaders.InvertCutProgram
import app.evridex.shaders.StickerProgram
import snapping.SnapRenderer
import app.editor.render.LayoutRenderer
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.round
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
class ObviLixLayerRenderer(stateHandler: StateHandler, val settings: ObviLixLayerSettings) :
  SpriteLayer(stateHandler, settings) {
  /**
   * Set true at the end of renderText and false on rebound or when the texture upload fails; while
   * false, onDrawLayer draws nothing and only flags the frame as incomplete.
   */
  @Volatile
  private var textureReady: Boolean = false
  /**
   * The identity hash gives each renderer instance its own task thread name.
   */
  private val threadName: String = "StickerRenderer" + System.identityHashCode(this)

  private val displayMetrics: DisplayMetrics = resources.displayMetrics
  /**
   * Reused across a gesture: startVector holds the placement at gesture start, currentVector the
   * placement being computed, and dragVector the arrow thumb's centre and radius.
   */
  private val startVector = TransformedVector()
  private val currentVector = TransformedVector()
  private val dragVector = TransformedVector()
  @Volatile
  private var needsTextUpdate: Boolean = false
  @Volatile
  private var rendering: Boolean = false
  private val renderTask = TextRenderTask()
  /**
   * ROTATION_STEPS supplies the rotation angles that snapping pulls towards.
   */
  private val snapRenderer = SnapRenderer(10.0f, 0.05f, 0.05f, 0.05f, 0.05f, true, true, ROTATION_STEPS, stateHandler)
  private val layerUI: ArrowLayer = ArrowLayer()
  /**
   * Recomputed in setImageRect from the image aspect; it divides padding for the thumb scale and
   * converts a thumb drag back into padding.
   */
  private var thumbScale: Float = 2f
  /**
   * Both flags are chosen when a gesture starts and steer every later move event until the next
   * start.
   */
  private var edgeDragging: Boolean = false
  private var arrowDragging: Boolean = false

  private val transformSettings: TransformSettings
  /**
   * Sprite centre at the start of an edge drag, written back into the screen event on each move.
   */
  private var dragStartX: Float = 0f
  private var dragStartY: Float = 0f

  init {
    willDrawUi = true
    // Transform settings are looked up once and give the crop rect used for clipping in
    // onDrawLayer.
    transformSettings = settings.getStateModel(TransformSettings::class.java)
  }

  private val textRenderer: LayoutRenderer = LayoutRenderer(stateHandler)

  /**
   * Set to the texture size on every render; the placement methods fit this aspect into the sprite
   * radius, so they stay 0 until the first render.
   */
  private var spriteHeight: Int = 0
  private var spriteWidth: Int = 0

  /**
   * Created in glSetup; drawing before glSetup would touch uninitialised properties.
   */
  private lateinit var layerRect: GlLayerRect
  private lateinit var invertCutRect: GlLayerRect
  private lateinit var stickerProgram: StickerProgram
  private lateinit var invertCutProgram: InvertCutProgram
  private lateinit var clearScissor: GlClearScissor
  /**
   * Display size, read in setImageRect, caps the pixel area a render may request.
   */
  private var screenWidth: Int = 0
  private var screenHeight: Int = 0

  /**
   * Copied in setImageRect; refreshRender does nothing while it has no width or height.
   */
  private val imageRect: Rect = Rect()
  private val paint = Paint()
  private lateinit var texture: CanvasTexture

  private val renderScale = 1f
  /**
   * Area handed to the render task, read by renderText to size the texture.
   */
  protected var requestedSize: Long = -1L

  /**
   * Area of the last scheduled render; -1 forces the next scheduleRender to render regardless of
   * size change.
   */
  protected var lastRequestedSize: Long = -1
  private val maxSize: Long = Long.MAX_VALUE

  /**
   * Clearing the flags after a rebound makes the next refresh render again instead of waiting on
   * stale state.
   */
  override fun onRebound() {
    super.onRebound()
    textureReady = false
    rendering = false
    lastRequestedSize = -1
    render()
  }

  /**
   * Texture starts at 1x1 and is resized by renderText; the final blocking refresh returns false
   * if imageRect is still empty or a render is running.
   */
  override fun glSetup(): Boolean {
    layerRect = GlLayerRect()
    invertCutRect = GlLayerRect()

    texture = CanvasTexture(1, 1)
    texture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)

    stickerProgram = StickerProgram()
    stickerProgram.setUseAlpha(true)
    invertCutProgram = InvertCutProgram(3)
    clearScissor = GlClearScissor()
    needsTextUpdate = true
    lastRequestedSize = -1

    return refreshRender(true)
  }

  /**
   * Requests a render sized to the padded sprite's on-screen area, e.g. a 200x100 rect gives 20000
   * pixels.
   */
  fun refreshRender(blocking: Boolean): Boolean {
    if (rendering || imageRect.width() <= 0 || imageRect.height() <= 0) {
      return false
    }

    val spriteRect = obtainScaledSpriteRect(imageToScreenUITransformation)
    val requestedPixel: Long = (spriteRect.height() * spriteRect.width()).roundToLong()
    scheduleRender(requestedPixel, blocking)
    spriteRect.recycle2()
    return true
  }

  /**
   * Clamps the area to at least 128x128 = 16384 and at most the screen's pixels, e.g. 2073600 on a
   * 1080x1920 display.
   */
  fun scheduleRender(requestedPixel: Long, blocking: Boolean) {
    var requestedPixel = requestedPixel
    if (requestedPixel < 128 * 128) {
      requestedPixel = (128 * 128).toLong()
    }
    if (requestedPixel > screenWidth * screenHeight) {
      requestedPixel = (screenWidth * screenHeight).toLong()
    }
    if (requestedPixel > maxSize) {
      requestedPixel = maxSize
    }

    if (!rendering && this::texture.isInitialized) {
      // Re-render only when the size changed by more than a one texel border around the texture
      val canvasTextureSize: Int = Math.max(128 * 128,
        (texture.textureWidth + 2) * (texture.textureHeight + 2) - (texture.textureWidth * texture.textureHeight))
      if (lastRequestedSize < 0
        || abs(requestedPixel - lastRequestedSize) >= canvasTextureSize) {
        rendering = true
        requestedSize = requestedPixel
        lastRequestedSize = requestedPixel

        // Blocking runs the task on the calling thread, so the texture is ready on return;
        // otherwise it is started through the task's invoke.
        if (blocking) {
          renderTask.run()
        } else {
          renderTask()
        }
      }
    }
  }

  override fun isRelativeToCrop(): Boolean {
    return false
  }

  /**
   * Unpadded sprite rect in the given transformation: the sprite's aspect fitted into the source
   * radius, centred on the origin.
   */
  fun obtainSpriteDestinationRect(
    transformation: TransformMatrix,
  ): MultiRect {
    val imageToScreen = obtainSpriteVector(transformation)
    val screenRect: MultiRect = MultiRect.obtainFitted(
      spriteWidth.toDouble(), spriteHeight.toDouble(),
      imageToScreen.sourceRadiusRaw.toDouble(),
      imageToScreen.sourceRadiusRaw.toDouble()
    )
    screenRect.offset(-screenRect.centerX(), -screenRect.centerY())
    imageToScreen.recycle2()
    return screenRect
  }

  /**
   * Same as obtainSpriteDestinationRect but grown by padding times the radius, e.g. radius 400 and
   * padding 0.1 inflate it by 40.
   */
  fun obtainScaledSpriteRect(transformation: TransformMatrix): MultiRect {
    val imageToScreen = obtainSpriteVector(transformation)

    val screenRect = MultiRect.obtainFitted(
      spriteWidth.toDouble(),
      spriteHeight.toDouble(),
      imageToScreen.sourceRadiusRaw.toDouble(),
      imageToScreen.sourceRadiusRaw.toDouble(),
    )

    screenRect.offset(-screenRect.centerX(), -screenRect.centerY())
    screenRect.inflate((settings.padding * imageToScreen.sourceRadiusRaw).toFloat())
    imageToScreen.recycle2()

    return screenRect
  }

  /**
   * Screen rect from the destination radius, moved to the sprite's screen centre, mirrored when
   * the settings are mirrored, and rotated only when asked.
   */
  fun obtainSpriteScreenBounds(rotated: Boolean): MultiRect {
    val imageToScreen = obtainSpriteVector(imageToScreenUITransformation)

    val screenRect = MultiRect.obtainFitted(
      spriteWidth.toDouble(), spriteHeight.toDouble(),
      imageToScreen.destinationRadiusRaw.toDouble(),
      imageToScreen.destinationRadiusRaw.toDouble(),
    )

    screenRect.offset(-screenRect.centerX(), -screenRect.centerY())

    val screenBounds = TransformMatrix.obtain()
    screenBounds.postTranslate(imageToScreen.destinationX, imageToScreen.destinationY)
    if (settings.horizontalMirrored) {
      screenBounds.postScale(-1f, 1f, imageToScreen.destinationX, imageToScreen.destinationY)
    }
    if (rotated) {
      screenBounds.postRotate(imageToScreen.destinationRotation,
        imageToScreen.destinationX, imageToScreen.destinationY)
    }
    screenBounds.mapRect(screenRect)
    screenBounds.recycle2()
    imageToScreen.recycle2()
    return screenRect
  }

  /**
   * Matrix from centred sprite space to image space: translate to the centre, mirror, then rotate
   * about that centre; the caller recycles it.
   */
  fun obtainSpriteMatrix(): TransformMatrix {
    val imageToScreen = obtainSpriteVector(null)
    val spriteMatrix = TransformMatrix.obtain()
    spriteMatrix.postTranslate(imageToScreen.sourceX, imageToScreen.sourceY)
    if (settings.horizontalMirrored) {
      spriteMatrix.postScale(-1f, 1f, imageToScreen.sourceX, imageToScreen.sourceY)
    }
    spriteMatrix.postRotate(imageToScreen.sourceRotation, imageToScreen.sourceX, imageToScreen.sourceY)
    imageToScreen.recycle2()

    return spriteMatrix
  }

  /**
   * Vector comes from a pool and must be recycled by the caller; a null transformation leaves only
   * image coordinates usable.
   */
  fun obtainSpriteVector(
    imageToScreenUITransformation: TransformMatrix?,
  ): TransformedVector {
    val imageToScreen = TransformedVector.pool.acquire()
    imageToScreen.setContext(imageToScreenUITransformation, imageRect.width().toDouble(), imageRect.height().toDouble())
    var sizeValue = settings.sizeValue
    // The size is clamped to the settings' MIN_SCALE..MAX_SCALE range before placement;
    // the same clamp is repeated in onMotionEvent and renderText.
    if (sizeValue < ObviLixLayerSettings.MIN_SCALE) {
      sizeValue = ObviLixLayerSettings.MIN_SCALE
    } else if (sizeValue > ObviLixLayerSettings.MAX_SCALE) {
      sizeValue = ObviLixLayerSettings.MAX_SCALE
    }
    imageToScreen.setSourceRect(
      settings.normalizedXValue,
      settings.normalizedYValue,
      sizeValue,
      settings.rotationValue,
    )
    return imageToScreen
  }

  /**
   * Removing the callback stops onStateChangeEvent from receiving settings events after detach.
   */
  override fun onDetachedFromUI(stateHandler: StateHandler) {
    super.onDetachedFromUI(stateHandler)
    settings.removeCallback(this)
  }

  /**
   * Registering here routes settings events to onStateChangeEvent while attached.
   */
  override fun onAttachedToUI(stateHandler: StateHandler) {
    super.onAttachedToUI(stateHandler)
    settings.addCallback(this)
  }

  /**
   * Every rect owned by roundScope is released by its recycle2 at the end of the method.
   */
  override fun onDrawLayer(requested: Requested) {
    val roundScope = ResourceHolder.POOL.acquire()
    // Without a texture, the frame is flagged incomplete so another draw is requested, and
    // non-essential requests start a background render.
    if(!textureReady) {
      if (!requested.essential) {
        refreshRender(false)
      }

      flagAsIncomplete()
      roundScope.recycle2()
      if (!requested.essential) {
        refreshRender(false)
      }
      return
    }

    // Combining the sprite matrix with the request transformation maps sprite space straight into
    // the target region.
    val spriteTransform = obtainSpriteMatrix()
    spriteTransform.postConcat(requested.transformation)

    val targetRect = requested.region
    // Crop rect in target coordinates; the sprite quad is clipped to it.
    val clipRect = transformSettings.getTransformedCropRect(requested.transformation)
    roundScope.own(clipRect)

    val outsideRect = obtainSpriteDestinationRect(requested.transformation)
    roundScope.own(outsideRect)
    // Shrinking by one keeps the cut-out edge inside the unpadded sprite rect.
    outsideRect.inflate(-1.0f)

    val invertCutRectInset = obtainScaledSpriteRect(requested.transformation)
    roundScope.own(invertCutRectInset)

    val invertCutRectScreen = obtainSpriteDestinationRect(requested.transformation)
    roundScope.own(invertCutRectScreen)

    // layerRect covers the unpadded sprite clipped to the crop, while invertCutRect covers the
    // padded rect clipped to the shrunk sprite rect.
    layerRect.updateRect(invertCutRectScreen,
      spriteTransform, requested.region)
    layerRect.updateRectClipped(invertCutRectScreen,
      spriteTransform, clipRect)

    invertCutRect.updateRect(invertCutRectInset,
      spriteTransform, requested.region)
    invertCutRect.updateRectClipped(invertCutRectInset,
      null, outsideRect)


    // Crop centre and size as fractions of the region, e.g. region 1000x500 with crop centre
    // 500,250 and size 800x400 gives 0.5, 0.5, 0.8, 0.8 and areaRatio 2.
    val dx1 = clipRect.centerX() / targetRect.width()
    val dy1 = clipRect.centerY() / targetRect.height()
    val dw1 = clipRect.width() / targetRect.width()
    val dh1 = clipRect.height() / targetRect.height()
    val areaRatio = targetRect.width() / targetRect.height()

    // Scissoring to the crop keeps the colour fill inside it; colour channels are scaled to 0..1,
    // so alpha 255 becomes 1.
    if (settings.isObviLixInverted) {
      clearScissor.setScissor(clipRect, targetRect)
      clearScissor.enable()
      val backgroundColor = settings.color
      invertCutRect.useProgram(invertCutProgram)
      invertCutProgram.setBackgroundColor(
        Color.red(backgroundColor) / 255f,
        Color.green(backgroundColor) / 255f,
        Color.blue(backgroundColor) / 255f,
        Color.alpha(backgroundColor) / 255f
      )
      invertCutRect.prepareDraw()
      invertCutRect.draw()
      clearScissor.disable()
    }


    // Essential requests render synchronously at the unpadded on-screen size before the upload;
    // scheduleRender still skips it if the size barely changed.
    if (requested.essential) {
      val edgeBounds: MultiRect = obtainSpriteDestinationRect(requested.transformation)
      scheduleRender((edgeBounds.height() * edgeBounds.width()).roundToLong(), true)
      edgeBounds.recycle2()
    }

    // A failed upload clears textureReady, so later draws flag incomplete until a render succeeds.
    if (!texture.updateTexture()) {
      flagAsIncomplete()
      textureReady = false
    } else {
      layerRect.useProgram(stickerProgram)
      stickerProgram.setImage(texture)
      stickerProgram.setColorMatrix(settings.getColorMatrix())
      stickerProgram.setOutsideLineColor(OUTSIDE_LINE_COLOR)
      stickerProgram.setOutsideLineAspect(areaRatio)

      stickerProgram.setOutsideRangeRect(dx1, dy1, dw1, dh1)
      layerRect.prepareDraw()
      layerRect.draw()
    }
    roundScope.recycle2()

    // After a non-essential draw, the texture is re-rendered in the background to follow zoom
    // changes.
    if (!requested.essential) {
      refreshRender(false)
    }
  }

  /**
   * Snap guides and the arrow UI are drawn only for the active layer.
   */
  override fun onDrawUI(canvas: Canvas) {
    super.onDrawUI(canvas)
    if (settings.isActiveLayer) {
      val roundScope = ResourceHolder.POOL.acquire()
      val screenBounds: MultiRect = obtainSpriteScreenBounds(false)
      roundScope.own(screenBounds)
      val startVector: TransformedVector = obtainSpriteVector(imageToScreenUITransformation)
      roundScope.own(startVector)
      val rotatedBounds: MultiRect = obtainSpriteScreenBounds(true)
      roundScope.own(rotatedBounds)
      val transformed: MultiRect = MultiRect.obtainInto(roundScope)
      showState.applyTransformToRect(imageToScreenUITransformation, transformed)

      snapRenderer.draw(canvas, startVector, screenBounds, rotatedBounds, transformed)
      roundScope.recycle2()

      updateUiElements()
      layerUI.draw(canvas)
    }
  }

  /**
   * Moves the arrow UI to the sprite's screen placement; thumbs are shown and hit-tested only
   * while inverted, e.g. padding 0.2 with thumbScale 4 gives thumb scale 0.05.
   */
  fun updateUiElements() {
    val imageToScreen = obtainSpriteVector(imageToScreenUITransformation)

    layerUI.parentMatrix = imageToScreenUITransformation
    layerUI.setPositionX(imageToScreen.sourceX)
    layerUI.setPositionY(imageToScreen.sourceY)
    layerUI.rotation = imageToScreen.sourceRotation
    val thisBooleanValue: Boolean = settings.isObviLixInverted
    // Visibility is rewritten only when the enabled state flips, so it is not reset on every
    // frame.
    if (layerUI.thumbsEnabled != thisBooleanValue) {
      for (thumb in layerUI.thumbs) {
        thumb.visible = thisBooleanValue
        thumb.hitEnabled = thisBooleanValue
      }
    }
    layerUI.thumbsEnabled = thisBooleanValue
    layerUI.thumbScale = (settings.padding.toFloat() / thumbScale)
    if (settings.isObviLixInverted) {
      layerUI.setFilterColor(settings.color)
    } else {
      layerUI.clearFilter()
    }
    val rect = obtainSpriteDestinationRect(imageToScreenUITransformation)
    layerUI.setPosition(
      rect.width(), rect.height())
    rect.recycle2()
    imageToScreen.recycle2()
  }

  override fun onWorldTransformationChanged(showState: EditorShowState) {
    super.onWorldTransformationChanged(showState)
  }

  /**
   * Applies one touch event to the placement; always ends with render() so the frame follows.
   */
  override fun onMotionEvent(event: TouchTracker) {
    val roundScope = ResourceHolder.POOL.acquire()
    // Fixed layers ignore gestures and only redraw.
    if (!isMovable) {
      roundScope.recycle2()
      render()
      return
    }

    // Refreshes the UI first so findTouchedLayer tests against the current thumb positions.
    updateUiElements()
    val size = imageRect
    startVector.setContext(
      imageToScreenUITransformation,
      size.width().toDouble(), size.height().toDouble()
    )
    currentVector.setContext(
      imageToScreenUITransformation,
      size.width().toDouble(), size.height().toDouble()
    )
    dragVector.setContext(
      imageToScreenUITransformation,
      imageRect.width().toDouble(), imageRect.height().toDouble()
    )

    val outSideRect: MultiRect = obtainSpriteScreenBounds(true)
    roundScope.own(outSideRect)
    val snapRect: MultiRect = MultiRect.obtainInto(roundScope)
    showState.applyTransformToRect(imageToScreenUITransformation, snapRect)

    // When event.dirty is set, the start placement is captured and snapped, and the drag mode is
    // chosen from what the first pointer hit.
    if (event.dirty) {
      var sizeValue = settings.sizeValue
      if (sizeValue < ObviLixLayerSettings.MIN_SCALE) {
        sizeValue = ObviLixLayerSettings.MIN_SCALE
      } else if (sizeValue > ObviLixLayerSettings.MAX_SCALE) {
        sizeValue = ObviLixLayerSettings.MAX_SCALE
      }
      startVector.setSourceRect(settings.normalizedXValue, settings.normalizedYValue, sizeValue, settings.rotationValue)

      val start = event.screenEvent.getPosition(0)
      val mapped = layerUI.findTouchedLayer(start)
      // Hitting the arrow thumb starts a padding drag instead of a move.
      if (mapped != null && mapped.activePointer == ArrowLayer.THUMB_ID) {
        edgeDragging = true
        arrowDragging = true

        // Maps the thumb position through the UI draw matrix to get its screen point as the drag
        // centre.
        val unScaledDragVector = TransformedVector.pool.acquire()
        unScaledDragVector.setContext(layerUI.drawMatrix, 1.0, 1.0)

        unScaledDragVector.setSourceRectRaw(
          mapped.position[0],
          mapped.position[1])
        dragVector.setDestinationRect(
          unScaledDragVector.destinationX,
          unScaledDragVector.destinationY)

        unScaledDragVector.recycle2()

        // Thumb offset in screen units; adding the start radius makes dragVector's radius the
        // distance from the sprite centre to the thumb.
        val defaultDragRadius = settings.sizeValue * settings.padding / thumbScale
        dragVector.setSourceRadiusFitRaw((dragVector.minContextSize * defaultDragRadius).toFloat())

        dragVector.setDestinationRadius(startVector.destinationRadiusRaw + dragVector.destinationRadiusRaw)
      } else {
        arrowDragging = false
        edgeDragging = (mapped is EdgeUIElement)
      }

      // Edge drags pin the pointer to the sprite centre, so the transform difference measures
      // scale and rotation about the centre.
      if (edgeDragging) {
        dragStartX = startVector.destinationX
        dragStartY = startVector.destinationY
        event.screenEvent.setPoint(dragStartX, dragStartY)
      }

      val startDifference = event.screenEvent.obtainTransformDifference()
      roundScope.own(startDifference)
      val startDistance: Float = startDifference.distance

      // Snapping the start placement lets later moves snap relative to the same starting point.
      startVector.setDestinationRect(
        snapRenderer.snapStartX(startVector.destinationX, snapRect, outSideRect),
        snapRenderer.snapStartY(startVector.destinationY, snapRect, outSideRect),
        rotation = snapRenderer.snapStartRotation(startVector.destinationRotation, startDistance),
      )

      snapRenderer.reset()
    } else if (event.isActionUp) {
      snapRenderer.reset()
    } else {
      if (edgeDragging) {
        event.screenEvent.setPoint(dragStartX, dragStartY)
      }

      if (arrowDragging) {
        val mapping = event.screenEvent.obtainTransformDifference()
        val dragRadius = dragVector.destinationRadiusRaw
        // Padding follows the pointer's distance from the centre minus the layer radius, floored
        // at 0, and is converted back to padding through thumbScale and sizeValue.
        val pick = max(
          TransformUtils.applyMapping(mapping, dragVector.destinationX, dragVector.destinationY) + dragRadius - startVector.destinationRadiusRaw,
          0f
        )
        currentVector.setDestinationRadius(pick)
        // Converts the screen radius back to padding, e.g. normalized radius 0.05, thumbScale 4
        // and sizeValue 0.5 give padding 0.4.
        val zoom: Double = currentVector.sourceRadiusRawNorm * thumbScale / settings.sizeValue
        settings.padding = zoom
        mapping.recycle2()
      } else {
        // Starts each move from the start placement, so the difference since gesture start is
        // applied once and never accumulates.
        currentVector.setDestinationRect(
          startVector.destinationX, startVector.destinationY,
          startVector.destinationRadiusRaw,
          startVector.destinationRotation
        )

        val motionEvent = event.screenEvent.obtainTransformDifference()
        roundScope.own(motionEvent)
        currentVector.translateDestination(motionEvent.xDiff, motionEvent.yDiff)

        currentVector.setDestinationRadius((currentVector.destinationRadiusRaw * motionEvent.scale))

        // Rotation snap mode is on for multi-touch or edge drags and off for a single-finger move.
        val snapMode =
          !(event.event.pointerCount <= 1 && !edgeDragging)
        currentVector.destinationRotation = (snapRenderer.snapCurrentRotation(
          currentVector.destinationRotation + motionEvent.angleDiff,
          motionEvent.distance,
          snapMode
        ))

        currentVector.setDestinationPosition(
          snapRenderer.snapCurrentX(currentVector.destinationX, snapRect, outSideRect),
          snapRenderer.snapCurrentY(currentVector.destinationY, snapRect, outSideRect)
        )

        // After snapping, the centre is clamped so the sprite cannot leave the snap rect.
        currentVector.setDestinationPosition(
          ClampUtils.clamp(currentVector.destinationX, snapRect.left, snapRect.right),
          ClampUtils.clamp(currentVector.destinationY, snapRect.top, snapRect.bottom)
        )

        val newXValue = currentVector.sourceXNorm
        val newYValue = currentVector.sourceYNorm

        val newRotationValue = currentVector.sourceRotation
        val newSizeValue = currentVector.sourceRadiusRawNorm

        // Stores the placement in normalized image coordinates, so it survives zoom and resize.
        settings.setInitialPosition(
          newXValue, newYValue, newSizeValue, newRotationValue
        )

      }
    }

    roundScope.recycle2()
    render()
  }

  override fun setImageRect(rect: Rect) {
    imageRect.set(rect)
    // Integer arithmetic: 1000x500 gives 2000/500 = 4, but 1000x600 gives 2000/600 = 3.
    thumbScale = (Math.max(imageRect.width(), imageRect.height()) * 2 / Math.min(imageRect.width(), imageRect.height())).toFloat()
    paint.setAlpha(0xFF)
    paint.isFilterBitmap = true
    paint.isAntiAlias = true
    val metrics: DisplayMetrics = displayMetrics
    screenWidth = metrics.widthPixels
    screenHeight = metrics.heightPixels

    // First placement: canvas centre, radius 75% of the shorter canvas side, no rotation, and
    // mirroring matched to the image's horizontal flip.
    if (!settings.hasInitialPosition) {
      val roundScope = ResourceHolder.POOL.acquire()
      val imageToScreen = obtainSpriteVector(imageToScreenUITransformation)
      roundScope.own(imageToScreen)
      val screenRect: MultiRect = showState.createCanvasRect()
      roundScope.own(screenRect)
      imageToScreen.setDestinationRect(
        screenRect.centerX(),
        screenRect.centerY(),
        Math.min(screenRect.width(), screenRect.height()) * 0.75f,
        0.0f
      )

      settings.setInitialPosition(
        imageToScreen.sourceXNorm,
        imageToScreen.sourceYNorm,
        imageToScreen.sourceRadiusRawNorm,
        imageToScreen.sourceRotation
      )
      if (transformSettings.isHorizontalFlipped != settings.horizontalMirrored) {
        settings.flipHorizontal()
      }
      roundScope.recycle2()
    }

    render()
  }

  override fun onActivated() {
    super.onActivated()
    render()
  }

  override fun onDeactivated() {
    super.onDeactivated()
    render()
  }

  /**
   * Content changes reset the layout and size, then render blocking; placement and padding events
   * only redraw.
   */
  override fun onStateChangeEvent(event: String) {
    when (event) {
      "ObviLixLayerSettings.STATE_REVERTED" -> {
        needsTextUpdate = true
        lastRequestedSize = -1
        refreshRender(true)
        render()
      }
      "ObviLixLayerSettings.CONFIG",
      "ObviLixLayerSettings.TEXT",
      "ObviLixLayerSettings.SEED",
      "ObviLixLayerSettings.INVERT",
      "ObviLixLayerSettings.COLOR" -> {
        needsTextUpdate = true
        lastRequestedSize = -1
        refreshRender(true)
      }

      "ObviLixLayerSettings.EDIT_MODE" -> render()
      "ObviLixLayerSettings.SpriteLayer.PLACEMENT_INVALID" -> render()
      "ObviLixLayerSettings.SpriteLayer.POSITION" -> render()
      "ObviLixLayerSettings.SpriteLayer.COLOR_FILTER" -> render()
      "ObviLixLayerSettings.PADDING" -> render()
    }
  }

  /**
   * Hit test in sprite space: the tap is mapped through the inverted sprite matrix and checked
   * against the unpadded rect grown by 10 density units.
   */
  override fun doRespondOnClick(event: TouchTracker): Boolean {
    val outSideRect = obtainSpriteDestinationRect(imageToScreenUITransformation)
    outSideRect.inflate(10f * this.uiDensity)
    val points: FloatArray = event.getPosition(0)
    val inverted = obtainSpriteMatrix()
      .let { matrix -> matrix.obtainInverted().also { matrix.recycle() } }
    inverted.mapPoints(points)
    inverted.recycle2()
    val result = outSideRect.contains(points[0], points[1])
    outSideRect.recycle2()
    return result
  }

  /**
   * run freezes text and design for one render; its finally block clears rendering and requests a
   * redraw even when rendering throws.
   */
  private inner class TextRenderTask : ThreadUtils.NamedThreadTask("$threadName") {
    private val lock = ReentrantLock()
    lateinit var text: String
    lateinit var obviLix: ObviLix

    @Synchronized
    override fun run() {
      lock.lock()
      try {
        // Freeze text and design for the render
        text = settings.text

        obviLix = settings.getStickerConfig()

        renderText()
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        rendering = false
        render()
      }
      lock.unlock()
    }

    /**
     * Texture size from area and layout scale as width/height, e.g. area 160000 and scale 2 give
     * width 566 and height 283.
     */
    private fun renderText() {
      // Pixel area requested for the texture
      val requestedArea: Double = round(requestedSize * renderScale).toDouble()

      if (needsTextUpdate || textRenderer.layout == null) {
        val design: ObviLix = obviLix
        val seed: Long = settings.seed
        textRenderer.sessionId = seed
        design.stateHandler = textRenderer.stateHandler
        // Every random value gets the same seed, so a given seed reproduces the same random design.
        design.randomValues.forEach { style ->
          style.applySeed(seed)
        }

        textRenderer.layout = design.createLayout(text)
        needsTextUpdate = false
      }

      val lutScale: Float = textRenderer.scale
      var textureWidth: Int = max(sqrt(requestedArea * lutScale).roundToInt(), 1)
      var textureHeight: Int = (textureWidth / lutScale).roundToInt()

      // Caps each side at 2048 while keeping the aspect, e.g. scale 2 and width 3000 become
      // 2048x1024.
      if (textureWidth > 2048) {
        textureHeight = (2048 / lutScale).roundToInt()
        textureWidth = 2048
      }

      if (textureHeight > 2048) {
        textureWidth = (2048 * lutScale).roundToInt()
        textureHeight = 2048
      }

      if (textureWidth < 1 || textureHeight < 1) {
        flagAsIncomplete()
        return
      }

      texture.setSize(
        textureWidth,
        textureHeight
      )

      val canvas: Canvas? = texture.canvas
      if (canvas != null) {
        try {
          // Clears the reused canvas to transparent before drawing the new layout.
          canvas.drawColor(0, PorterDuff.Mode.CLEAR)

          spriteWidth = textureWidth
          spriteHeight = textureHeight

          val scale = textRenderer.scale
          // A negative cachedSize marks the first render; a layout scale below 1 divides the
          // clamped size, e.g. 0.5 / 0.8 = 0.625, and placement events announce the change.
          if (settings.cachedSize < 0.0 && scale < 1.0f) {
            var textSize = settings.sizeValue
            if (textSize < ObviLixLayerSettings.MIN_SCALE) {
              textSize = ObviLixLayerSettings.MIN_SCALE
            } else if (textSize > ObviLixLayerSettings.MAX_SCALE) {
              textSize = ObviLixLayerSettings.MAX_SCALE
            }
            settings.sizeValue = textSize / scale
            settings.dispatchEvent("ObviLixLayerSettings.SpriteLayer.POSITION", false)
            settings.dispatchEvent("ObviLixLayerSettings.SpriteLayer.PLACEMENT_INVALID", false)
          }

          settings.cachedSize = scale.toDouble()
          this@ObviLixLayerRenderer.render()

          textRenderer.drawLayout(canvas, textureWidth.toFloat(),
            settings.color, settings.isObviLixInverted)

        } finally {
          texture.releaseCanvas()
        }
      } else {
        flagAsIncomplete()
      }
      textureReady = true
    }
  }

  companion object {
    /**
     * Rotation snap targets in 45 degree steps from 0 to 360.
     */
    private val ROTATION_STEPS: FloatArray = floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)
    /**
     * Opaque grey outline colour as RGBA on a 0..1 scale.
     */
    private val OUTSIDE_LINE_COLOR = floatArrayOf(0x18 / 255f, 0x18 / 255f, 0x18 / 255f, 1f)
  }
}
