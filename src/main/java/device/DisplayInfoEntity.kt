package device

import kotlinx.serialization.Serializable

/**
 * A tuple-like entity for the screen metrics
 *
 * @property screenWidthPx the pixels along the width on the screen
 * @property screenHeightPx the pixels along the height on the screen
 * @property screenDensityDpi the screen's physical resolution expressed in DPI
 * @property densityMultiplier a constant representing the actual scale difference between device and the standard
 * @property fontScale a constant representing applied font-scaling
 */
@Serializable
internal data class DisplayInfoEntity(
    val screenWidthPx: Int,
    val screenHeightPx: Int,
    val screenDensityDpi: Int,
    val densityMultiplier: Float,
    val fontScale: Float
)
