// Stand-in for the editor SDK's SettingsReference (absent from the first commit), written from its caller
// VideoCompositionSettings.CompositionPartImpl.settings.
package delegates

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property that holds its value weakly (a part pointing back at the settings that own it): reading
 * gives the value while it is still alive, else null; writing replaces the reference.
 */
class SettingsReference<T>(private var reference: WeakReference<T>) : ReadWriteProperty<Any?, T?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = WeakReference<T>(value)
    }
}
