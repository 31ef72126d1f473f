package serialization.json

import builtins.listSerializer
import classmapping.annotationClassOf
import classmapping.javaClassOf
import kotlinx.serialization.json.Json
import reflect.KClassRef
import serializers.SerializableMarker
import serializers.serializer

class KotlinxJsonConverter(
    val json: Json
) : JsonConverter {

    override fun checkSerializable(inputClass: KClassRef<*>) {
        val descriptor = javaClassOf(inputClass)
        // Annotations are matched by simple class name
        val shouldBeSerializable = descriptor.annotations.any { annotation ->
            annotationClassOf(annotation).simpleName == SerializableMarker::class.java.simpleName
        }
        if (!shouldBeSerializable) {
            // Thrown before any encode or decode is attempted for a class lacking the annotation.
            throw IllegalArgumentException("Input class should be annotated with @kotlinx.serialization.Serializable")
        }
    }

    override fun encode(clazz: KClassRef<*>, value: Any): String {
        return json.encodeToString(serializer(clazz), value)
    }

    override fun decode(clazz: KClassRef<*>, source: String): Any {
        return json.b(source, serializer(clazz))
    }

    override fun decodeList(clazz: KClassRef<*>, source: String): List<*> {
        // Wraps the element serializer in a list serializer, so the source must be a JSON array of
        // that class.
        return json.b(source, listSerializer(serializer(clazz))) as List<*>
    }
}
