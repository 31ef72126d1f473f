/*
 * Copies the first 14 destination point floats into the given array, maps them in place through
 * the inverse transformation and returns that same array.
 */
package ly.img.android.pesdk.utils

internal class MapPointsFunction(val state: TransformedVector) : (FloatArray) -> FloatArray {
  override fun invoke(values: FloatArray): FloatArray {
    state.destinationPoints.value.copyInto(
        destination = values,
        startIndex = 0,
        endIndex = 14
    )
    state.inverseTransformation.mapPoints(values)
    return values
  }
}
