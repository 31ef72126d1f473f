package ly.img.android.pesdk.backend.bgremoval

/**
 * Whether background removal is supported for a sticker.
 */
enum class StickerBackgroundRemovalSupport {
    /**
     * Support has not been determined yet.
     */
    UNKNOWN,

    /**
     * Background removal is supported.
     */
    YES,

    /**
     * Background removal is not supported.
     */
    NO,
}
