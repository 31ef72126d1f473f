/*
 * Float property whose radius maps the destination position value through the inverse
 * transformation; a SetDFlagAction marks it dirty.
 */
package ly.img.android.pesdk.utils

internal class RadiusMapperD(private val state: TransformedVector,
                            dirtyAction: SetDFlagAction)
  : TransformedVector.FloatProperty(dirtyAction) {
  val radius: Float
    get() {
      return state.inverseTransformation.mapRadius(state.destinationPositionProperty.value)
    }
}
