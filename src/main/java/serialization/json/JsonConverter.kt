/*
 * Contract for converting objects of a given Kotlin class to JSON text and back, including lists.
 */
package serialization.json

import kotlin.reflect.KClass

interface JsonConverter {
    fun checkSerializable(clazz: KClass<*>)
    fun <T : Any> encode(clazz: KClass<T>, arg: T): String
    fun <T : Any> decode(clazz: KClass<T>, source: String): T
    fun <T : Any> decodeList(clazz: KClass<T>, source: String): List<T>
}
