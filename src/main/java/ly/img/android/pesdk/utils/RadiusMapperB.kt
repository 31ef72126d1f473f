/*
 * Float property whose radius maps the source scale value through the inverse transformation; a
 * SetBFlagAction marks it dirty.
 */
package ly.img.android.pesdk.utils

internal class RadiusMapperB(private val state: TransformedVector,
                            dirtyAction: SetBFlagAction)
  : TransformedVector.FloatProperty(dirtyAction) {
  val radius: Float
    get() {
      return state.inverseTransformation.mapRadius(state.sourceScaleProperty.value)
    }
}
