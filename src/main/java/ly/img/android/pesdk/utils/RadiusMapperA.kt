/*
 * Float property whose radius maps the source radius value through the forward transformation; a
 * SetAFlagAction marks it dirty.
 */
package ly.img.android.pesdk.utils

internal class RadiusMapperA(private val state: TransformedVector,
                            dirtyAction: SetAFlagAction)
  : TransformedVector.FloatProperty(dirtyAction) {
  val radius: Float
    get() {
      return state.transformation.mapRadius(state.sourceRadiusProperty.value)
    }
}
