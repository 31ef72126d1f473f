/*
 * Float property whose mapped value passes the destination rotation through the inverse
 * transformation's rotation mapping; a SetWFlagAction marks it dirty.
 */
package ly.img.android.pesdk.utils

internal class ScaleMapperW(private val state: TransformedVector,
                           dirtyAction: SetWFlagAction)
  : TransformedVector.FloatProperty(dirtyAction) {
  val mappedValue: Float
    get() {
      return state.inverseTransformation.mapRotation(state.destinationRotationProperty.value)
    }

}
