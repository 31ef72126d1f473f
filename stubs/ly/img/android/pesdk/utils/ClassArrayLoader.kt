// Stand-in for the editor SDK's class array loader (ly.img.android.pesdk.utils), not served
// here: makes instances of the classes an array resource names.
package ly.img.android.pesdk.utils

import android.content.res.Resources

object ClassArrayLoader {
    /**
     * One instance (made with the no-argument constructor) of each class named by the entries of
     * the array resource [arrayRes], in their order. An entry that refers to another array resource
     * is replaced by the classes of that array, recursively. Every class must be a [type].
     */
    @JvmStatic
    fun <T> recursiveClassArrayLoad(type: Class<T>, arrayRes: Int): Array<T> {
        val instances = ArrayList<T>()
        collect(AppContext.resources, type, arrayRes, instances)
        @Suppress("UNCHECKED_CAST")
        val result = java.lang.reflect.Array.newInstance(type, instances.size) as Array<T>
        return instances.toArray(result)
    }

    private fun <T> collect(resources: Resources, type: Class<T>, arrayRes: Int, into: MutableList<T>) {
        val array = resources.obtainTypedArray(arrayRes)
        try {
            for (index in 0 until array.length()) {
                val nested = array.getResourceId(index, 0)
                if (nested != 0 && resources.getResourceTypeName(nested) == "array") {
                    collect(resources, type, nested, into)
                } else {
                    val className = array.getString(index) ?: continue
                    into.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()))
                }
            }
        } finally {
            array.recycle()
        }
    }
}
