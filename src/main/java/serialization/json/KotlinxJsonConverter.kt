/*
 * Implements the JSON contract with kotlinx.serialization. Each call looks up a serializer from
 * the class's Java type and runs it through the supplied Json instance, which carries the format
 * settings.
 */
package serialization.json

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class KotlinxJsonConverter(
    val json: Json
) : JsonConverter {

    /**
     * Only the class's own annotations are checked, and a missing match raises
     * IllegalArgumentException.
     */
    override fun checkSerializable(inputClass: KClass<*>) {
        val descriptor = inputClass.java
        // Annotations are matched by simple class name
        val shouldBeSerializable = descriptor.annotations.any { annotation ->
            annotation.annotationClass.java.simpleName == Serializable::class.java.simpleName
        }
        if (!shouldBeSerializable) {
            throw IllegalArgumentException("Input class should be annotated with @kotlinx.serialization.Serializable")
        }
    }

    override fun <T : Any> encode(clazz: KClass<T>, value: T): String {
        return json.encodeToString(serializer(clazz.java), value)
    }

    override fun <T : Any> decode(clazz: KClass<T>, source: String): T {
        // The lookup by Java type returns an untyped KSerializer, so it is cast to the requested
        // type.
        return json.decodeFromString(serializer(clazz.java) as KSerializer<T>, source)
    }

    override fun <T : Any> decodeList(clazz: KClass<T>, source: String): List<T> {
        return json.decodeFromString(ListSerializer(serializer(clazz.java) as KSerializer<T>), source)
    }
}
