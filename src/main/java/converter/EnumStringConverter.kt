package converter

import kotlinx.serialization.SerialName
import retrofit2.Converter

/**
 * Writes an enum query or path value the way the JSON body would carry it: the constant's
 * @SerialName when it has one, else its name.
 */
class EnumStringConverter : Converter<Enum<*>, String> {
    override fun convert(value: Enum<*>): String {
        return value.javaClass.getField(value.name).getAnnotation(SerialName::class.java)?.value
            ?: value.name
    }
}
