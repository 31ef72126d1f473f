/*
 * Builds a Compose outline shaped like the curve |x|^n + |y|^n = L^n with n = smoothing, sized to
 * the smaller side of the layout and centered in it. One quadrant is traced, mirrored into the
 * other three, then scaled and translated. The resulting Paths live in a map shared by all
 * instances, so repeated layouts at the same size and smoothing reuse one Path.
 */
package app.ui.squircle

import android.graphics.Matrix
import android.graphics.Path
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.min
import kotlin.math.pow

class SquircleShape(private val smoothing: Double): Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val key = CacheKey(size.width, size.height, smoothing)
        val path = cache.getOrPut(key) {
            val minDimension = min(size.width, size.height)
            // A zero or negative side yields an empty Path, which is cached and returned without
            // any transform.
            if (minDimension <= 0f) {
                Path()
            } else {
                val path = Path()
                // L is twice the smaller side, and the 0.25 scale below shrinks it to half. For
                // example, 200x100 gives L = 200, which becomes a 100x100 shape centered at (100,
                // 50).
                val cornerArcLength = 4 * minDimension / 2
                if (cornerArcLength <= 0f) {
                    path.moveTo(0f, 0f)
                    path.close()
                } else {
                    val controlPoints = mutableListOf<Pair<Float, Float>>()
                    // Samples about 101 points. Float accumulation may stop just short of L, and
                    // the lineTo(L, 0) after the loop covers that gap.
                    val step = cornerArcLength / 100
                    var t = 0f
                    while (t <= cornerArcLength) {
                        // Pinning the end to 0 keeps a t just over L from giving a negative base
                        // and a NaN.
                        val y = if (t >= cornerArcLength) {
                            0f
                        } else {
                            (cornerArcLength * (1 - (t / cornerArcLength).toDouble()
                                .pow(smoothing)).pow(1 / smoothing)).toFloat()
                        }

                        controlPoints.add(t to y)
                        t += step
                    }

                    // Starting at the origin fills the region under the curve, whose first sample
                    // is (0, L).
                    path.moveTo(0f, 0f)
                    controlPoints.forEach { (x, y) -> path.lineTo(x, y) }
                    path.lineTo(cornerArcLength, 0f)
                    path.close()
                }

                // Define transformation matrices for each quadrant
                val matrices = listOf(
                    Matrix().apply { setScale(-1f, 1f, 0f, 0f) },
                    Matrix().apply { setScale(1f, -1f, 0f, 0f) },
                    Matrix().apply { setScale(-1f, -1f, 0f, 0f) }
                )

                // Create a union path of all quadrants
                val unionPath = Path(path)
                matrices.forEach { matrix ->
                    val transformedPath = Path(path).apply { transform(matrix) }
                    unionPath.addPath(transformedPath)
                }

                // Scale and center the path
                val scale = Matrix().apply { setScale(0.25f, 0.25f) }
                unionPath.transform(scale)
                val translate = Matrix().apply {
                    setTranslate(size.width / 2, size.height / 2)
                }
                unionPath.transform(translate)
                unionPath
            }
        }

        return Outline.Generic(
            path = path.asComposePath()
        )
    }

    companion object {
        /**
         * Holds one Path per distinct key for the life of the process.
         */
        private val cache = mutableMapOf<CacheKey, Path>()
    }
}
