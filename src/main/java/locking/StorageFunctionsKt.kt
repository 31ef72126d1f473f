/*
 * Gets a Producer's value by invoking it; the property argument is ignored.
 */
@file:JvmName("StorageFunctionsKt")

package locking

import kotlin.reflect.KProperty

fun <T : Any> Producer<T>.getValue(property: KProperty<*>): T = invoke()
