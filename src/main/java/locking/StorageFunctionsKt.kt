@file:JvmName("StorageFunctionsKt")

package locking

import reflection.DelegatedProperty

/**
 * Ignores property and invokes the producer on every call, so nothing is cached here.
 */
fun <T : Any> Producer<T>.getValue(property: DelegatedProperty<*>): T = invoke()
