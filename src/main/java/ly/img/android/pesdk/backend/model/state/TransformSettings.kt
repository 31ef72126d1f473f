/*
 * Keeps the transform tool's crop, rotation, flip, crop-aspect and crop-mask state as
 * ImglySettings setting delegates, and turns it into absolute crop geometry for rendering and the
 * UI layer. The crop is stored relative to the image, with 0 to 1 on each axis. cropRect and
 * fillCropRect map it to image pixels through computeCropRect, which fits it to the chosen aspect
 * and shrinks it until its rotated outline fits inside the image; the result is cached until a
 * mutator, reset, save or revert clears cropCacheValid. Rotation is kept as a quarter-turn
 * orientation plus a free offset, and rotationDegrees adds them back together. Three fair
 * read-write locks guard the image rect, rotation and cached crop, while the shared
 * transformMatrix is guarded by its own monitor. The higher-level mutators dispatch
 * TransformSettings.* events, while setAspectRatio and setOrientationRotation only write the
 * value.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import app.pool.TransformMatrix
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import ly.img.android.Feature
import ly.img.android.pesdk.backend.layer.TransformUILayer
import ly.img.android.pesdk.backend.layer.base.LayerEvents
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.MathUtils

/**
 * Besides the no-argument constructor, it can be rebuilt from a Parcel through the CREATOR in the
 * companion object.
 */
open class TransformSettings : AbsLayerSettings {

    override fun getLayerKey(): String = "imgly_tool_transform"

    override fun getZoom(): Float = ZOOM_FACTOR

    /**
     * Quarter-turn part of the rotation in degrees; rotateByDegrees always stores a multiple of 90
     * here, while setRotation stores whatever it is given.
     */
    private var orientationRotationValue: Int by ImglySettings.SettingDelegate(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    /**
     * Chosen crop aspect; null means resolvedAspect derives one from the current crop shape each
     * time it is read.
     */
    private var aspect: CropAspectAsset? by ImglySettings.SettingDelegate(null, CropAspectAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * -1.0 is a sentinel meaning "use the image's own aspect", which the aspectRatio getter
     * resolves through LoadState.
     */
    var aspectRationValue: Double by ImglySettings.SettingDelegate(-1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf(), null, null, null, null, null)
        private set

    private var horizontalFlippedValue: Boolean by ImglySettings.SettingDelegate(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    private var hasFixedAspect: Boolean by ImglySettings.SettingDelegate(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    /**
     * Rotation left over after the quarter turns; together with orientationRotationValue it gives
     * the full angle that rotationDegrees reports.
     */
    private var orientationOffset: Float by ImglySettings.SettingDelegate(0.0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    /**
     * Crop as fractions of the image, defaulting to the whole image; CLONE_REVERT is the revert
     * strategy used for this mutable object.
     */
    private var currentRelativeCropRect: RelativeRectFast by ImglySettings.SettingDelegate(RelativeRectFast(0.0, 0.0, 1.0, 1.0, 1.0), RelativeRectFast::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf(), null, null, null, null, null)

    /**
     * Last computed absolute crop, reused by fillCropRect while cropCacheValid is true and the
     * rect is not empty.
     */
    private val cachedCropRect = MultiRect.permanent(0f, 0f)
    private val cropCacheValid = AtomicBoolean(false)

    /**
     * Image bounds in pixels; stays empty until imageRect or setImageSize fills it from LoadState.
     */
    private val cachedImageRect = Rect()
    private val tmpRectF = RectF()

    /**
     * When forcePortraitCrop is non-null, resolvedAspect skips the asset search and picks one of
     * these two by the crop's orientation.
     */
    private val forcePortraitCrop: CropAspectAsset? by ImglySettings.SettingDelegate(null, CropAspectAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    private val forceLandscapeCrop: CropAspectAsset? by ImglySettings.SettingDelegate(null, CropAspectAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * Shared scratch matrix for computeCropRect; each use is wrapped in
     * synchronized(transformMatrix) because setRotate overwrites it.
     */
    private val transformMatrix = TransformMatrix.permanent()

    /**
     * All three locks are created fair, so waiting threads acquire them roughly in arrival order.
     */
    private val imageRectLock = ReentrantReadWriteLock(true)
    private val rotationLock = ReentrantReadWriteLock(true)
    private val cropRectLock = ReentrantReadWriteLock(true)

    /**
     * Both flags, like the mask colour and radius below, are copied from the asset in
     * setCropAspect and cleared by reset.
     */
    private var isCropMaskEnabled: Boolean by ImglySettings.SettingDelegate(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    private var shouldExportWithCropMask: Boolean by ImglySettings.SettingDelegate(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    private var cropMaskColor: Int by ImglySettings.SettingDelegate(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    private var cropMaskCornerRadius: Float by ImglySettings.SettingDelegate(0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * Smallest crop side as a fraction of the image, set by setImageSize and enforced by
     * applyRelativeCropRect; at 0.0 nothing is enlarged.
     */
    var minCropSize = 0.0

    val aspectRatio: Double
        get() {
            // With the -1.0 sentinel the ratio comes from the loaded image size, e.g. a 4000x3000
            // image gives 1.333.
            return if (aspectRationValue == -1.0) {
                val loadState = getStateModel(LoadState::class.java)
                loadState.imageSize.aspectRatio.toDouble()
            } else {
                aspectRationValue
            }
        }

    val resolvedAspect: CropAspectAsset
        get() {
            // When no aspect is set, one is derived from the current crop in pixels: any free
            // asset in the config wins at once, otherwise the asset with the nearest ratio. If the
            // result is null, because the config has no assets or the forced asset for that
            // orientation is null, an IllegalArgumentException is thrown.
            return aspect
                ?: run {

                    val assetConfig = getStateModel(AssetConfig::class.java)
                    val loadState = getStateModel(LoadState::class.java)

                    val relativeRectFast = currentRelativeCropRect
                    var findAspect: CropAspectAsset? = null

                    val multi = MultiRect.obtain()
                    // setReferenceRect is called on the stored crop object itself, so its scale
                    // and offset now refer to imageRect.
                    relativeRectFast.setReferenceRect(imageRect)
                    multi.set(
                            (relativeRectFast.relativeLeft * relativeRectFast.scaleX + relativeRectFast.offsetX).toFloat(),
                            (relativeRectFast.relativeTop * relativeRectFast.scaleY + relativeRectFast.offsetY).toFloat(),
                            (relativeRectFast.relativeRight * relativeRectFast.scaleX + relativeRectFast.offsetX).toFloat(),
                            (relativeRectFast.relativeBottom * relativeRectFast.scaleY + relativeRectFast.offsetY).toFloat()
                    )
                    // A crop side of 1 pixel or less falls back to the full image side so that a
                    // collapsed crop still yields a usable ratio.
                    val absWidth = if (multi.width() > 1) multi.width() else loadState.imageSize.width.toFloat()
                    val absHeight = if (multi.height() > 1) multi.height() else loadState.imageSize.height.toFloat()
                    multi.recycle()

                    if (absHeight == 0f || absWidth == 0f) {
                        // A zero width or height would give a NaN or infinite ratio
                        findAspect = CropAspectAsset.FREE
                    } else if (forcePortraitCrop == null) {
                        // Example: a 300x200 crop (ratio 1.5) with only 1:1 and 16:9 assets gives
                        // distances 0.5 and about 0.28, so 16:9 is chosen.
                        val cropRatio = absWidth / absHeight
                        var minDistance = Float.MAX_VALUE
                        for (asset in assetConfig.getAssetsOfType(CropAspectAsset::class.java)) {
                            val newDistance = Math.abs(asset.aspect.toFloat() - cropRatio)
                            if (asset.isFree) {
                                // Use free aspect if available
                                findAspect = asset
                                break
                            }
                            if (minDistance > newDistance) {
                                findAspect = asset
                                minDistance = newDistance
                            }
                        }
                    } else {
                        // Forced crop aspect, chosen by the orientation of the crop
                        val cropRatio = absWidth / absHeight
                        // A square crop (ratio exactly 1) counts as portrait.
                        findAspect = if (cropRatio > 1) {
                            forceLandscapeCrop
                        } else {
                            forcePortraitCrop
                        }
                    }

                    findAspect
                }
                ?: throw IllegalArgumentException("No CropAspectAsset found, please define one.")
        }

    val rotationDegrees: Float
        get() {
            rotationLock.read {
                // Adding 360 before the modulo keeps negative offsets in range: orientation 0 with
                // offset -10 gives 350, orientation 270 with offset 10 gives 280.
                return (getOrientationRotation() + orientationOffset + 360) % 360
            }
        }

    val imageRect: Rect
        get() {
            val rect = cachedImageRect
            // Filled lazily on first read under the write lock; once non-empty it is only
            // refreshed by setImageSize.
            if (rect.isEmpty) {
                imageRectLock.write {
                    val size = getStateModel(LoadState::class.java).imageSize
                    rect.set(0, 0, size.width, size.height)
                }
            }
            return rect
        }

    val cropRect: MultiRect
        get() {
            // Each read hands out a fresh rect from MultiRect.obtain(), which the caller recycles,
            // as setRotation and getTransformMatrix do.
            return fillCropRect(MultiRect.obtain())
        }

    val relativeCropRect: RelativeRectFast
        get() = currentRelativeCropRect

    val isTransformAvailable: Boolean
        get() = hasFeature(Feature.TRANSFORM)

    constructor() : super()

    constructor(`in`: Parcel) : super(`in`)

    init {
        // Sends a CROP_RECT event as soon as the object is constructed, for both the plain and the
        // Parcel constructor.
        dispatchEvent("TransformSettings.CROP_RECT", false)
    }

    override fun hasSelectionUi(): Boolean {
        return true
    }

    override fun getCanvasMode(): Int? {
        return 48
    }

    fun isDefault(): Boolean {
        val relativeRectFast = relativeCropRect

        // Returns true when anything differs from the untouched state: a crop edge more than 0.001
        // off the full image, any rotation offset, a non-free aspect, a non-zero orientation or a
        // horizontal flip.
        return !(Math.abs(0.0 - relativeRectFast.relativeLeft) <= 0.001f
                && Math.abs(0.0 - relativeRectFast.relativeTop) <= 0.001f
                && Math.abs(1.0 - relativeRectFast.relativeRight) <= 0.001f
                && Math.abs(1.0 - relativeRectFast.relativeBottom) <= 0.001f
                && !(Math.abs(orientationOffset) > 0.001f)
                && (aspect?.isFree != false)
                && getOrientationRotation() == 0
                && !isHorizontalFlipped)
    }

    override fun onSaveState(saveState: Settings.SaveState) {
        super.onSaveState(saveState)
        // Invalidates the crop cache after the base save, so the next fillCropRect recomputes it
        // from the saved values.
        cropCacheValid.set(false)
    }

    /** An undo or cancel restores the values the crop is computed from, so the cached crop is computed again. */
    override fun revertTo(saveState: Settings.SaveState?) {
        super.revertTo(saveState)
        cropCacheValid.set(false)
    }

    override fun attachTo(stateHandler: StateHandler) {
        super.attachTo(stateHandler)
    }

    override fun createLayer(): LayerEvents {
        return TransformUILayer(requireStateHandler())
    }

    override fun reset() {
        // Without the TRANSFORM feature this does nothing, so every value is kept.
        if (hasFeature(Feature.TRANSFORM)) {
            isCropMaskEnabled = false
            shouldExportWithCropMask = false

            // Reset Rotation
            rotateByDegrees(0f)

            // Reset flip
            horizontalFlippedValue = false
            cropCacheValid.set(false)
            dispatchEvent("TransformSettings.HORIZONTAL_FLIP", false)

            // Reset Orientation
            setRotation(0)

            // Reset aspect
            aspect = null
            // Setting -1.0 makes aspectRatio follow the image again.
            setAspectRatio(-1.0)

            // Reset crop
            hasFixedAspect = false
            // This has to come after setRotation(0), because when the orientation changes axis
            // that call may rewrite the crop and invert the aspect ratio; the full-image crop here
            // overrides both.
            currentRelativeCropRect = RelativeRectFast(0.0, 0.0, 1.0, 1.0, 1.0)
            cropCacheValid.set(false)

            dispatchEvent("TransformSettings.ASPECT", false)
            dispatchEvent("TransformSettings.CROP_RECT", false)
        }
    }

    @Synchronized
    fun setCropAspect(aspect: CropAspectAsset) {
        // Synchronized on the instance so the aspect, ratio and mask fields are written together.
        this.aspect = aspect

        // A free asset only clears hasFixedAspect and leaves aspectRationValue as it was.
        if (aspect.isFree) {
            hasFixedAspect = false
        } else {
            hasFixedAspect = true
            val aspectRatio = aspect.aspect
            // A fixed asset without a ratio falls back to the image's own ratio through the -1.0
            // sentinel.
            if (aspectRatio != null) {
                setAspectRatio(aspectRatio.toDouble())
            } else {
                setAspectRatio(-1.0)
            }
        }

        cropCacheValid.set(false)

        // The crop-mask settings are taken from fields of the chosen asset, overwriting any
        // earlier mask choice.
        cropMaskColor = aspect.defaultColor
        cropMaskCornerRadius = aspect.ratio
        shouldExportWithCropMask = aspect.showGrid
        isCropMaskEnabled = aspect.visible

        dispatchEvent("TransformSettings.ASPECT", false)
    }

    fun setAspectRatio(aspectRatio: Double) {
        this.aspectRationValue = aspectRatio
    }

    fun rotateByDegrees(degrees: Float) {
        rotationLock.write {
            // degrees is split into whole quarter turns plus a remainder, and the orientation plus
            // offset always equals degrees; e.g. 100 becomes orientation 90 and offset 10 when the
            // rounded quarter-turn count is 1.
            val offsetegrees = degrees % 360
            val dir = offsetegrees / 90.0
            orientationRotationValue = (MathUtils.round(dir) * 90)
            orientationOffset = degrees - orientationRotationValue
            cropCacheValid.set(false)
        }
        dispatchEvent("TransformSettings.ROTATION", false)
    }

    fun setRotation(degrees: Int) {
        // Only a change between the 0/180 axis and the 90/270 axis swaps the crop's width and
        // height; 90 to 270 gives 90 and 90, so the else branch just stores the value.
        val oldDegree = getOrientationRotation() % 180
        val newDegree = degrees % 180

        if (oldDegree != newDegree) {
            // Swap width and height of the crop rect around its center
            val rect = cropRect
            // Example: a 200x100 crop centred at (100, 50) becomes (50, -50, 150, 150), i.e. 100
            // wide and 200 tall around the same centre.
            val x = rect.centerX() - rect.height() / 2f
            val y = rect.centerY() - rect.width() / 2f
            rect.set(x, y, rect.centerX() + rect.height() / 2f, rect.centerY() + rect.width() / 2f)

            if (!getFixedAspect()) {
                applyCropRect(rect)
                // The inversion keeps the sentinel intact, since 1.0 / -1.0 is -1.0 again.
                setAspectRatio(1.0 / aspectRationValue)

                setOrientationRotation(degrees)
                cropCacheValid.set(false)

                dispatchEvent("TransformSettings.ROTATION", false)
                dispatchEvent("TransformSettings.ORIENTATION", false)
                dispatchEvent("TransformSettings.CROP_RECT_TRANSLATE", false)
            } else {
                val newAspect = 1.0 / aspectRationValue
                var applyAspect = false
                // There is no break, so if several assets are within 0.01 of the inverted ratio,
                // the last one in the config wins.
                for (aspect in getStateModel(AssetConfig::class.java).getAssetsOfType(CropAspectAsset::class.java)) {
                    if (Math.abs(aspect.aspect.toDouble() - newAspect) < 0.01) {
                        this.aspect = aspect
                        setAspectRatio(aspect.aspect.toDouble())
                        applyAspect = true
                    }
                }

                setOrientationRotation(degrees)
                dispatchEvent("TransformSettings.ROTATION", false)
                dispatchEvent("TransformSettings.ORIENTATION", false)

                // When no asset matches the inverted ratio, the orientation still changes but the
                // swapped crop and the old aspect are discarded.
                if (applyAspect) {
                    applyCropRect(rect)
                    cropCacheValid.set(false)

                    dispatchEvent("TransformSettings.CROP_RECT_TRANSLATE", false)
                    dispatchEvent("TransformSettings.ASPECT", false)
                }
            }
            // The rect came from the cropRect getter, so it is returned to the pool here.
            rect.recycle()
        } else {
            setOrientationRotation(degrees)
            cropCacheValid.set(false)

            dispatchEvent("TransformSettings.ROTATION", false)
            dispatchEvent("TransformSettings.ORIENTATION", false)
        }
    }

    fun setOrientationRotation(value: Int) {
        orientationRotationValue = value
    }

    fun applyCropRect(cropRect: MultiRect) {
        val relativeRect = relativeCropRect
        imageRectLock.read {
            // fromAbsolute writes into the stored relative rect itself, which is then passed on to
            // be checked against minCropSize.
            relativeRect.fromAbsolute(imageRect, cropRect)
        }
        applyRelativeCropRect(relativeRect)
    }

    fun applyRelativeCropRect(cropRect: RelativeRectFast) {
        // Grow the crop rect around its center up to the minimal crop size
        if (cropRect.relativeRight - cropRect.relativeLeft < minCropSize
                || cropRect.relativeBottom - cropRect.relativeTop < minCropSize) {
            // The rect is grown around its centre, keeping its ratio, until the shorter side
            // reaches minCropSize; e.g. with minCropSize 0.01, a 0.004x0.002 crop (ratio 2) gets
            // dx 0.01 and dy 0.005 and becomes 0.02x0.01.
            val cropRatio = (cropRect.relativeRight - cropRect.relativeLeft) / (cropRect.relativeBottom - cropRect.relativeTop)

            val dx: Double
            val dy: Double
            if (cropRatio > 1) {
                dx = minCropSize * cropRatio / 2
                dy = minCropSize / 2
            } else {
                dx = minCropSize / 2
                dy = minCropSize / cropRatio / 2
            }

            val top = (cropRect.relativeTop + cropRect.relativeBottom) / 2 - dy
            val right = (cropRect.relativeLeft + cropRect.relativeRight) / 2 + dx
            val bottom = (cropRect.relativeTop + cropRect.relativeBottom) / 2 + dy
            val left = (cropRect.relativeLeft + cropRect.relativeRight) / 2 - dx

            cropRect.relativeLeft = left
            cropRect.relativeTop = top
            cropRect.relativeRight = right
            cropRect.relativeBottom = bottom
        }


        // The given object itself becomes the stored crop, so the caller must not reuse it for
        // anything else.
        currentRelativeCropRect = cropRect
        cropCacheValid.set(false)

        dispatchEvent("TransformSettings.CROP_RECT_TRANSLATE", false)
    }

    fun fillCropRect(multiRect: MultiRect): MultiRect {
        cropRectLock.read {
            // Fast path under the shared read lock; an empty cache counts as invalid even when the
            // flag is set.
            if (cropCacheValid.get() && !cachedCropRect.isEmpty) {
                multiRect.setFrom(cachedCropRect)
                return multiRect
            }
        }
        cropRectLock.write {
            // The flag is set before computing so that only one writer recomputes; writers
            // arriving later copy the cached result instead.
            if (cropCacheValid.compareAndSet(false, true) || cachedCropRect.isEmpty) {
                imageRectLock.read {
                    computeCropRect(multiRect, imageRect, true)
                    cachedCropRect.setFrom(multiRect)
                    cropCacheValid.set(true)
                }
            } else {
                multiRect.setFrom(cachedCropRect)
            }
        }
        return multiRect
    }

    // Computes the absolute crop rect, optionally fitted to the aspect and the rotated image bounds.
    fun computeCropRect(multiRect: MultiRect, imageRect: Rect, withConstraints: Boolean) {
        // Like resolvedAspect, this re-targets the stored relative rect to the given image rect
        // before mapping it.
        val relativeRect = relativeCropRect
        relativeRect.setReferenceRect(imageRect)

        // Each relative edge is scaled and offset into pixels, e.g. relativeLeft 0.25 on a
        // 1000-pixel-wide image with scale 1000 and offset 0 gives 250.
        multiRect.set(
                (relativeRect.relativeLeft * relativeRect.scaleX + relativeRect.offsetX).toFloat(),
                (relativeRect.relativeTop * relativeRect.scaleY + relativeRect.offsetY).toFloat(),
                (relativeRect.relativeRight * relativeRect.scaleX + relativeRect.offsetX).toFloat(),
                (relativeRect.relativeBottom * relativeRect.scaleY + relativeRect.offsetY).toFloat()
        )

        if (withConstraints) {
            var width = multiRect.width().toDouble()
            var height = multiRect.height().toDouble()

            var currentAspect = width / height
            var applyConstraints = false

            // Fixed apsect
            // --------------------------------------------
            val aspect = resolvedAspect

            if (!aspect.isFree) {
                val fixedAspect = aspect.aspect.toDouble()

                // Only one side shrinks, so the crop stays inside its old box: a 400x300 crop
                // (1.333) with fixed aspect 1.0 gets width 300, while one with fixed aspect 2.0
                // gets height 200.
                if (currentAspect != fixedAspect) {
                    if (fixedAspect >= currentAspect) {
                        height = width / fixedAspect
                        applyConstraints = true
                    } else if (fixedAspect < currentAspect) {
                        width = height * fixedAspect
                        applyConstraints = true
                    }
                    currentAspect = fixedAspect
                }
            }

            // A working copy of the crop before the aspect fix, since only the width and height
            // variables have changed so far.
            val rectTranslated = MultiRect.obtain(multiRect)

            synchronized(transformMatrix) {
                // Rotation about the crop centre; the same matrix then maps the image centre to
                // where the fitted rect is placed.
                transformMatrix.setRotate(rotationDegrees, multiRect.centerX(), multiRect.centerY())
                val factor = transformMatrix.mapRadius(1f)
                val rotDeg = transformMatrix.getRotation()

                val centerWidth = rectTranslated.width() * 0.5f
                val centerHeight = rectTranslated.height() * 0.5f

                val sharedMatrix = transformMatrix.tempMatrix ?: Matrix().also { transformMatrix.tempMatrix = it }

                sharedMatrix.reset()
                sharedMatrix.setRotate(rotDeg)
                // After rotation about the origin, rectTranslated holds the bounding box of the
                // rotated crop.
                sharedMatrix.mapRect(rectTranslated)

                // Scale that makes that bounding box just fit inside the image in both directions.
                val xxx = Math.min(imageRect.width() / rectTranslated.width(), imageRect.height() / rectTranslated.height())
                val fxctor = factor * xxx
                val halfWidth: Float = centerWidth * fxctor
                val halfHeigth: Float = centerHeight * fxctor

                val points = transformMatrix.tempPoints

                points[0] = imageRect.exactCenterX()
                points[1] = imageRect.exactCenterY()
                transformMatrix.mapPoints(points)

                val centerX = points[0]
                val centerY = points[1]

                // rectTranslated is now the largest rect with the crop's proportions whose rotated
                // outline fits in the image.
                rectTranslated.left = (centerX - halfWidth)
                rectTranslated.top = (centerY - halfHeigth)
                rectTranslated.right = (centerX + halfWidth)
                rectTranslated.bottom = (centerY + halfHeigth)
            }

            val rotatedWidth = rectTranslated.width().toDouble()
            val rotatedHeight = rectTranslated.height().toDouble()

            val rotatedAspect = rotatedWidth / rotatedHeight

            // Example: a full 1000x1000 crop on a 1000x1000 image rotated 45 degrees has a
            // 1414x1414 box, so the fit scale is 0.707 and, taking factor as 1, the crop is
            // clamped to 707x707.
            if (currentAspect >= rotatedAspect && width > rotatedWidth) {
                applyConstraints = true
                height = rotatedWidth / currentAspect
                width = rotatedWidth
            } else if (currentAspect <= rotatedAspect && height > rotatedHeight) {
                applyConstraints = true
                width = rotatedHeight * currentAspect
                height = rotatedHeight
            }


            // Applies the aspect and rotation limits by resizing around the current centre, so the
            // position is fixed separately below.
            if (applyConstraints) {
                multiRect.set(
                        (multiRect.centerX() - width / 2).toFloat(),
                        (multiRect.centerY() - height / 2).toFloat(),
                        (multiRect.centerX() + width / 2).toFloat(),
                        (multiRect.centerY() + height / 2).toFloat()
                )
            }

            // The rect is reused here to hold the rotated outline of the constrained crop.
            rectTranslated.setFrom(multiRect)

            synchronized(transformMatrix) {
                transformMatrix.setRotate(rotationDegrees, rectTranslated.centerX(), rectTranslated.centerY())
                transformMatrix.mapRect(rectTranslated)
            }

            // Keep the rotated crop rect inside the image
            rectTranslated.limitToBounds = true
            rectTranslated.bounds.set(imageRect)
            rectTranslated.applyConstraints(null)
            // Only the centre is taken from the bounded rect, so this step can move the crop but
            // never resize it.
            multiRect.moveCenterTo(rectTranslated.centerX(), rectTranslated.centerY())

            rectTranslated.recycle()
        }
    }

    /**
     * Computes the crop directly instead of reading the cache, then applies the caller's
     * transformation; the caller recycles the returned rect.
     */
    fun getTransformedCropRect(transformation: TransformMatrix): MultiRect {
        val multiRectCropRotated = MultiRect.obtain()

        imageRectLock.read {
            val imageRect = imageRect
            computeCropRect(multiRectCropRotated, imageRect, true)

            transformation.transformRect(multiRectCropRotated)
        }
        return multiRectCropRotated
    }

    /**
     * Same as getTransformedCropRect, but writes into the caller's rect instead of obtaining one.
     */
    fun transformCropRect(transformation: TransformMatrix, cropRect: MultiRect) {
        imageRectLock.read {
            val imageRect = imageRect
            computeCropRect(cropRect, imageRect, true)

            transformation.transformRect(cropRect)
        }
    }

    /**
     * Builds a rotation about the crop centre; the caller owns the matrix from
     * TransformMatrix.obtain().
     */
    fun getTransformMatrix(): TransformMatrix {
        val rect = cropRect

        val centerX = rect.centerX()
        val centerY = rect.centerY()
        rect.recycle()

        val transformMatrix = TransformMatrix.obtain()

        transformMatrix.setRotate(rotationDegrees, centerX, centerY)

        if (isHorizontalFlipped) {
            // postScale applies the mirror after the rotation, about the same centre.
            transformMatrix.postScale(-1f, 1f, centerX, centerY)
        }

        return transformMatrix
    }

    /**
     * Computes the constrained crop for the given image rect and stores it back as the relative
     * crop, so the aspect and rotation limits become part of the saved state.
     */
    fun computeRelativeCropRect(imageRect: Rect): RelativeRectFast {
        val cropRects = MultiRect.obtain()
        computeCropRect(cropRects, imageRect, true)

        val newCropRect = relativeCropRect
        newCropRect.fromAbsolute(imageRect, cropRects)
        applyRelativeCropRect(newCropRect)


        cropRects.recycle()
        cropCacheValid.set(false)
        return newCropRect
    }

    fun setImageSize(loadState: LoadState) {
        // The image rect is reset and the cache cleared under the write lock before anything reads
        // the new geometry.
        val size = loadState.imageSize
        imageRectLock.write {
            imageRect.set(0, 0, size.width, size.height)
            cropCacheValid.set(false)
        }

        // Re-resolves the aspect against the new size, which also refreshes the mask fields and
        // sends an ASPECT event.
        setCropAspect(resolvedAspect)

        // MIN_CROP_SIZE pixels as a fraction of the shorter side, capped at 1.0: 3000 pixels gives
        // about 0.00267, and a 4-pixel side gives 1.0.
        minCropSize = Math.min(MIN_CROP_SIZE.toDouble() / Math.min(size.width, size.height), 1.0)
        saveState()
    }

    /** True when the crop aspect shows no crop mask, so the render skips it. */
    fun skipCropMask(): Boolean = !isCropMaskEnabled

    /** ARGB colour drawn outside the round crop mask (0 = transparent). */
    val maskMode: Int
        get() = cropMaskColor

    fun getOrientationRotation(): Int {
        return orientationRotationValue
    }

    val isHorizontalFlipped: Boolean
        get() {
            return horizontalFlippedValue
        }

    fun getFixedAspect(): Boolean {
        return hasFixedAspect
    }

    val isCropAspectMismatch: Boolean
        get() {
            // Uses the unconstrained crop, so a rect not yet fitted to the aspect is reported.
            val aspectAsset = aspect ?: resolvedAspect
            val rect = MultiRect.obtain()
            computeCropRect(rect, imageRect, false)
            val cropAspect = rect.width() / rect.height()
            rect.recycle()

            val aspectDistance = Math.abs(aspectAsset.aspect.toFloat() - cropAspect)
            return if (aspectAsset.isFree) {
                false
            } else {
                // With a 1:1 asset, a crop ratio of 1.05 is a mismatch while 1.005 is not; a free
                // asset never is.
                aspectDistance > 0.01
            }
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransformSettings> = object : Parcelable.Creator<TransformSettings> {
            override fun createFromParcel(`in`: Parcel): TransformSettings {
                return TransformSettings(`in`)
            }

            override fun newArray(size: Int): Array<TransformSettings?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returned by getZoom.
         */
        const val ZOOM_FACTOR = 1.25f

        /**
         * Minimum crop side in image pixels, turned into a fraction in setImageSize.
         */
        private const val MIN_CROP_SIZE = 8
    }
}
