package app.network

import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Wraps this type as the single type argument of T's class, e.g. a body type X becomes
 * RestResponse<X>.
 */
inline fun <reified T : Any> Type.asParameterizedType(): ParameterizedType =
    Types.newParameterizedType(T::class.java, this)
