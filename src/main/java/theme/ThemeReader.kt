package theme

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Values of a view that its theme may set through the styled attributes [styleable]. Each value is
 * a property delegate bound to the index of its attribute in [styleable]; it holds its default
 * until [Attribute.readFrom] takes the themed value, and code may change it later with [setValue].
 */
class ThemeReader(val styleable: IntArray) {

    /** The attributes of this reader by their index in [styleable]. */
    val attributes: MutableMap<Int, Attribute<*>> = LinkedHashMap()

    abstract inner class Attribute<T : Any>(val index: Int, var value: T) : ReadWriteProperty<Any?, T> {
        init {
            attributes[index] = this
        }

        /** Takes the value the styled attributes give this index, if they set it. */
        abstract fun readFrom(reader: ThemeAttributeReader)

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
        }
    }

    fun boolean(index: Int, default: Boolean): Attribute<Boolean> = object : Attribute<Boolean>(index, default) {
        override fun readFrom(reader: ThemeAttributeReader) {
            value = reader.getBoolean(index, value)
        }
    }

    fun float(index: Int, default: Float): Attribute<Float> = object : Attribute<Float>(index, default) {
        override fun readFrom(reader: ThemeAttributeReader) {
            value = reader.getFloat(index, value)
        }
    }

    /** A dimension in pixels. */
    fun dimen(index: Int, default: Float): Attribute<Float> = object : Attribute<Float>(index, default) {
        override fun readFrom(reader: ThemeAttributeReader) {
            value = reader.getDimension(index, value)
        }
    }

    /** An integer or a colour; note the default comes first. */
    fun int(default: Int, index: Int): Attribute<Int> = object : Attribute<Int>(index, default) {
        override fun readFrom(reader: ThemeAttributeReader) {
            value = reader.getInt(index, value)
        }
    }

    /** Sets the attribute at [index] as if the theme had set it; [value] must be of its type. */
    fun setValue(index: Int, value: Any) {
        val attribute = attributes[index] ?: throw IllegalArgumentException("No theme attribute at index $index")
        require(attribute.value.javaClass == value.javaClass) {
            "Theme attribute $index holds a ${attribute.value.javaClass.simpleName}, not a ${value.javaClass.simpleName}"
        }
        @Suppress("UNCHECKED_CAST")
        (attribute as Attribute<Any>).value = value
    }
}
