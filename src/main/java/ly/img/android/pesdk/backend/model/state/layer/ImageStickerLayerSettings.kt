package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.bgremoval.StickerBackgroundRemovalSupport
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.layer.AnimatedStickerGlLayer
import ly.img.android.pesdk.backend.layer.ImageStickerLayer
import ly.img.android.pesdk.backend.layer.base.LayerEvents
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.config.MultiImageStickerAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils

open class ImageStickerLayerSettings : SpriteLayerSettings {
  /**
   * Possible tint modes
   */
  enum class TintMode(val id: String) {
    /**
     * No tint mode
     */
    NONE("none"),

    /**
     * Use the color as solid
     */
    SOLID("solid"),

    /**
     * Shade sticker with a colorized look
     */
    COLORIZED("colorized"),
  }

  val sourceLock = ReentrantLock()

  private var stickerSizeValue: Double by ImglySettings.ValueDelegate(
    0.75, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )
  private var stickerConfigValue: ImageStickerAsset? by ImglySettings.ValueDelegate(
    null, ImageStickerAsset::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf(), null, null, null, null, null
  )

  /**
   * A Sticker ratio that can be used for the serialization of the aspect of the placement.
   * The base value is 1.0 if there should no restrictions be. The sticker scale will be
   * automatically set to the next valid scale value of its parent.
   */
  var serializeAspect: Double by ImglySettings.ValueDelegate(
    1.0, Double::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null
  )
  private var variantValue: Int by ImglySettings.ValueDelegate(
    0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )

  /**
   * Set the background removal feature support state. UI should hide this feature if the flag is
   * unsupported.
   */
  fun setBackgroundRemovalSupport(value: StickerBackgroundRemovalSupport) {
    backgroundRemovalSupport = value
    if (value == StickerBackgroundRemovalSupport.YES) {
      dispatchEvent(prefixEventName("BG_REMOVAL_SUPPORTED"), false)
    } else if (value == StickerBackgroundRemovalSupport.NO) {
      dispatchEvent(prefixEventName("BG_REMOVAL_UNSUPPORTED"), false)
    }
  }

  /**
   * If true the UI should ask for background removal for the current sticker and current platform
   * else no.
   */
  var backgroundRemovalSupport: StickerBackgroundRemovalSupport =
    StickerBackgroundRemovalSupport.UNKNOWN
    private set

  /**
   * If this is true, the background of the sticker will be removed. The sticker does not always have the
   * ability to handle this feature and the outcome can be different.
   */
  var removeBackground: Boolean by ImglySettings.ValueDelegate(
    false,
    Boolean::class.javaObjectType,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf("ImageStickerLayerSettings.REMOVE_BACKGROUND"),
    null,
    null,
    null,
    null,
    null
  )

  var variantCount = 1
    private set

  /**
   * Configuration for the sticker that is currently set
   */
  val stickerConfig: ImageStickerAsset?
    get() = stickerConfigValue

  /**
   * The current size of the sticker, relative to the base image. 1.0 means the sticker keeps its aspect.
   */
  val stickerSize: Double
    get() = stickerSizeValue

  /**
   * If the sticker is a multi sticker like hair color variants, select the given variant.
   *
   * @param variant If the current sticker has variants, the one you want to select
   */
  fun setVariant(variant: Int) {
    // Negative variants are clamped to 0; there is no upper bound here, and an out of range index
    // is handled where the variant is read.
    val constrained = if (variant < 0) 0 else variant
    variantValue = constrained
  }

  /**
   * If the sticker is a multi sticker like hair color variants, the selected variant.
   */
  val variant: Int
    get() = variantValue

  /**
   * Return the actual sticker asset. If the current Sticker is a multi sticker this will return
   * the variant. Variants can be set via [setVariant]
   */
  val currentStickerAsset: ImageStickerAsset
    get() {
      (stickerConfig as? MultiImageStickerAsset)?.also {
        val variant = variant
        it.variants.getOrNull(variant)?.also {
          return it
        }
      }

      // Throws if no sticker config has been set.
      return stickerConfig!!
    }

  @Keep
  constructor() : this(null as Parcel?)

  /**
   * Inits the sticker layer settings object with the passed sticker config.
   *
   * @param stickerConfig the sticker that should be added when placing a sticker
   */
  @Keep
  constructor(stickerConfig: ImageStickerAsset) : this() {
    stickerConfigValue = stickerConfig
    variantCount = stickerConfig.getVariantCount()
  }

  @Keep
  constructor(parcel: Parcel?) : super(parcel)

  fun getLayerPriority(): Int {
    return 4
  }

  fun isScalable(): Boolean {
    return true
  }

  /** [solidColorValue] for the tint panel; setting it goes through [setSolidColor]. */
  var solidColorValue2: Int
    get() = solidColorValue
    set(value) = setSolidColor(value)

  /** [colorizeColorValue] for the ink panel; setting it goes through [setColorizeColor]. */
  var colorizeColorValue2: Int
    get() = colorizeColorValue
    set(value) = setColorizeColor(value)

  override fun getZoom(): Float {
    return 1f
  }

  val isStickerFeatureEnabled: Boolean
    get() = hasFeature(Feature.STICKER)

  override fun hasSelectionUi(): Boolean {
    return false
  }

  override fun prefixEventName(eventName: String): String {
    return "ImageStickerLayerSettings.$eventName"
  }

  override fun createLayer(): LayerEvents {
    // A variant asset with a parent id is swapped for its parent multi sticker, and the variant
    // index is set to match.
    val newAsset = resolveParentAsset(currentStickerAsset)
    if (newAsset != currentStickerAsset) {
      // We found a updated configuration, let use this
      setStickerSource(newAsset)
    } else {
      variantCount = stickerConfig!!.getVariantCount()
    }

    // The animated layer is only used for VESDK; if its class cannot be loaded, the plain image
    // layer is built instead.
    if (getProduct() == IMGLYProduct.VESDK) {
      var layer: LayerEvents? = null

      try {
        layer = AnimatedStickerGlLayer::class.java
          .getConstructor(StateHandler::class.java, ImageStickerLayerSettings::class.java)
          .newInstance(getStateHandler()!!, this) as LayerEvents
      } catch (e: ClassNotFoundException) {
      } catch (e: NoSuchMethodException) {
      } catch (e: NoClassDefFoundError) {
      }

      if (layer != null) {
        return layer
      }
    }

    return ImageStickerLayer(getStateHandler()!!, this)

  }

  fun updateTransform(x: Double, y: Double, newSize: Double, rotate: Float) {
    normalizedXValue = x
    normalizedYValue = y
    stickerSizeValue = newSize
    rotationValue = rotate

    // Marks the position as set, so the given transform is kept instead of a default placement.
    hasInitialPosition = true

    dispatchEvent(prefixEventName("SpriteLayer.POSITION"), false)
    dispatchEvent(prefixEventName("SpriteLayer.PLACEMENT_INVALID"), false)
  }

  override fun getLayerKey(): String {
    return "imgly_tool_sticker_options"
  }

  /**
   * This method will set the internal Sticker Source to the given value.
   * This can't be set directly it is important to handle the update if it is loaded.
   *
   * @param rawValue This is a possible Sticker that needs to be updated.
   */
  fun setStickerSource(rawValue: ImageStickerAsset) {
    // Runs the update right away on the calling thread; it does not queue the task.
    StickerSourceUpdateTask("Set_Sticker_Source" + System.identityHashCode(null), this, rawValue).invoke()
  }

  /**
   * Detect a new version and change the sticker
   */
  class StickerSourceUpdateTask(
    name: String,
    private val settings: ImageStickerLayerSettings,
    private val rawValue: ImageStickerAsset) : ThreadUtils.WorkerTask(name) {

    override fun run() {
      // sourceLock serialises source updates so the GIF check and the asset swap happen together.
      settings.sourceLock.withLock {
        val newSource = settings.resolveParentAsset(rawValue)
        // The layer type depends on whether the source is a GIF, so a change between GIF and
        // non-GIF forces the layer to be rebuilt.
        val gifStateChanged = if (settings.stickerConfig != null) {
          val newSourceIsGif = newSource.imageSource.imageFormat == ImageFileFormat.GIF
          val oldSourceIsGif = settings.stickerConfig?.imageSource?.imageFormat == ImageFileFormat.GIF
          newSourceIsGif != oldSourceIsGif
        } else {
          false
        }

        if (gifStateChanged) {
          // Drop the current layer, the GIF state of the sticker changes
          if (settings.holder is StateHandler) {
            settings.getLayer().onDetached()
          }

          // The layer lock is held while the layer is null and the new asset is stored, then
          // released before attach rebuilds the layer.
          settings.lock.lock()
          settings.layer = null
        }

        // Update the Sticker asset
        settings.stickerConfigValue = newSource
        settings.variantCount = newSource.getVariantCount()
        // Keeps the chosen variant within the new count, for example variant 5 with 3 variants
        // becomes 2; a count of 0 would throw.
        settings.setVariant(settings.variant % newSource.getVariantCount())

        if (gifStateChanged) {
          // Recreate the layer for the new sticker type
          settings.lock.unlock()
          settings.attach()
        }

        settings.dispatchEvent(settings.prefixEventName("CONFIG"), false)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  fun resolveParentAsset(current: ImageStickerAsset): ImageStickerAsset {
    val parentId = current.parentId
    if (parentId != null) {
      // Looks up the parent in AssetConfig; only a MultiImageStickerAsset parent that lists this
      // asset's id replaces it.
      val configuration = getStateHandler().getModel(AssetConfig::class)
      val parent = configuration.getAssetById(ImageStickerAsset::class.java, parentId)
      if (parent is MultiImageStickerAsset) {
        for (i in 0 until parent.variants.size) {
          val asset = parent.variants[i]
          if (asset.id == current.id) {
            // Selects the index where the id matched, so the parent asset shows this same variant.
            setVariant(i)
            return parent
          }
        }
      }
    }

    return current
  }

  companion object {
    /**
     * The min relative size of the sticker. Size 1 means the aspect is kept
     */
    val MIN_SIZE = 0.05

    /**
     * The max relative size of the sticker. Size 1 means the aspect is kept
     */
    val MAX_SIZE = 2.5

    /**
     * A placeholder asset with a wait icon, for use while the real sticker is not loaded.
     */
    private val mStub = ImageStickerAsset(
      "sticker_not_loaded",
      ImageSource.create(us.calrivo.R.drawable.imgly_icon_wait)
    )

    @JvmField
    val CREATOR = object : Parcelable.Creator<ImageStickerLayerSettings> {
      override fun createFromParcel(parcel: Parcel): ImageStickerLayerSettings {
        return ImageStickerLayerSettings(parcel)
      }

      override fun newArray(size: Int): Array<ImageStickerLayerSettings?> {
        return arrayOfNulls(size)
      }
    }
  }

}
