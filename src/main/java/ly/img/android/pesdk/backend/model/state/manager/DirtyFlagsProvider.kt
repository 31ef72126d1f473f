/*
 * Builds one flag per registered property of a settings object, true where that property is
 * dirty-checked.
 */
package ly.img.android.pesdk.backend.model.state.manager

class DirtyFlagsProvider(private val settings: ImglySettings) : Function0<Array<Boolean>> {
  override fun invoke(): Array<Boolean> {
    // Index i matches settings.properties[i], and each call returns a new array.
    return Array(settings.properties.size) { i -> settings.properties[i].isDirtyChecked() }
  }
}
