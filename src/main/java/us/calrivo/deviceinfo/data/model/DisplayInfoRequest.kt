/*
 * Serializable display payload that nests screen width, height and density under screen, with font
 * scale at the top level. An internal constructor builds it from a DisplayInfoEntity.
 */
package us.calrivo.deviceinfo.data.model

import device.DisplayInfoEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DisplayInfoRequest(
    val screen: ScreenRequest,
    @SerialName("font_scale")
    val fontScale: Float,
) {

    /**
     * Copies entity fields one to one, renaming screenWidthPx and screenHeightPx to width and
     * height and screenDensityDpi to density; being internal, it is callable only within this
     * module.
     */
    internal constructor(entity: DisplayInfoEntity) : this(
        screen = ScreenRequest(
            width = entity.screenWidthPx,
            height = entity.screenHeightPx,
            density = entity.screenDensityDpi,
            densityMultiplier = entity.densityMultiplier,
        ),
        fontScale = entity.fontScale,
    )

    @Serializable
    data class ScreenRequest(
        val width: Int,
        val height: Int,
        val density: Int,
        @SerialName("density_multiplier")
        val densityMultiplier: Float,
    )
}
