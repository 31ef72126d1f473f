package serialization.json

import reflect.KClassRef

interface JsonConverter {
    /**
     * Throws when the class cannot be handled by this converter.
     */
    fun checkSerializable(clazz: KClassRef<*>)
    fun encode(clazz: KClassRef<*>, arg: Any): String
    fun decode(clazz: KClassRef<*>, source: String): Any
    fun decodeList(clazz: KClassRef<*>, source: String): List<*>
}
