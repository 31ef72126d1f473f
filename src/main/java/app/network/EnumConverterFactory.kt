/*
 * Supplies EnumStringConverter for any enum type Retrofit needs as a string, such as query or path
 * values; other types get null so later factories handle them.
 */
package app.network

import converter.EnumStringConverter
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

internal object EnumConverterFactory : Converter.Factory() {
    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation?>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        return if (type is Class<*> && type.isEnum) {
            EnumStringConverter()
        } else {
            null
        }
    }
}
