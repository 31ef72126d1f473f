/*
 * Holds one shared anonymous a_2.a_3 instance typed with KeyedValue.
 */
package deprecation

import keyed.KeyedValue
import kotlin.reflect.jvm.internal.impl.descriptors.a_2

object TypeReferences {
    val typeRef = object : a_2.a_3<KeyedValue> {}
}
