package extensions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass

/**
 * Inflates the layout of the view binding class [bindingClass] into [parent] through the binding's
 * static inflate method, as custom views do for their own layout: inflate(LayoutInflater,
 * ViewGroup, boolean) for a layout with a root view, inflate(LayoutInflater, ViewGroup) for a
 * <merge> layout (which always attaches to [parent]).
 */
fun <T : ViewBinding> inflateViewBinding(
    bindingClass: KClass<T>,
    inflater: LayoutInflater,
    parent: ViewGroup,
    attachToParent: Boolean = true,
): T {
    val java = bindingClass.java
    val binding = try {
        java.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, parent, attachToParent)
    } catch (e: NoSuchMethodException) {
        java.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
    }
    return java.cast(binding)!!
}
