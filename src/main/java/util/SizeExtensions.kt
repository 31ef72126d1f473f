package util

import android.util.Size
import com.fenriro.sdk.core.AspectRatio
import kotlin.math.roundToInt

/**
 * The size whose short side is this many pixels and whose width / height is [aspectRatio]:
 * portrait ratios (below 1) keep this value as the width, landscape ones as the height.
 */
fun Int.toSize(aspectRatio: AspectRatio): Size =
    if (aspectRatio.aspect < 1.0) {
        Size(this, (this / aspectRatio.aspect).roundToInt())
    } else {
        Size((this * aspectRatio.aspect).roundToInt(), this)
    }
