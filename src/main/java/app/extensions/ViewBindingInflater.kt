package app.extensions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method
import kotlin.reflect.KClass

/**
 * Plain map with no locking, so lookups from several threads at once may race.
 */
private val inflateMethodCache = mutableMapOf<Class<*>, Method>()

fun <T : ViewBinding> KClass<T>.inflate(inflater: LayoutInflater, container: ViewGroup?): T {
    val clazz = this.java

    // Retrieve the pre-cached Java method from the cache.
    val inflateMethod = inflateMethodCache.getOrPut(clazz) {
        // If it's not in the cache, perform the expensive reflective lookup.
        clazz.declaredMethods.firstOrNull { m ->
            val parameterTypes = m.parameterTypes
            // Matches both inflate(LayoutInflater, ViewGroup) and inflate(LayoutInflater,
            // ViewGroup, boolean); the parent argument is required.
            m.name == "inflate" &&
                    parameterTypes[0] == LayoutInflater::class.java &&
                    parameterTypes.getOrNull(1) == ViewGroup::class.java &&
                    (parameterTypes.size == 2 || parameterTypes[2] == Boolean::class.javaPrimitiveType)
        } ?: throw IllegalStateException(
            "Method ${clazz.simpleName}.inflate(LayoutInflater, ViewGroup[, boolean]) not found."
        )
    }

    // The three-argument form is always called with attach false, so the root is not added to
    // container.
    @Suppress("UNCHECKED_CAST")
    val result = if (inflateMethod.parameterTypes.size > 2) {
        // inflate(inf, parent, attach)
        inflateMethod.invoke(null, inflater, container, false)
    } else {
        // inflate(inf, parent)
        inflateMethod.invoke(null, inflater, container)
    }
    // The static inflate method returns the binding type itself, so the cast holds.
    return result as T
}
