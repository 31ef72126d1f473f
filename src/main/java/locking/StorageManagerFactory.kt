/*
 * Declares factories that wrap supplied computations into storage-manager holders from Kotlin's
 * internal reflection storage package. createCache takes no input; the other five each wrap either
 * one compute function or a key together with its context.
 */
package locking

import computation.ComputeContext
import keys.StorageKey
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlin.reflect.jvm.internal.impl.storage.b_2

abstract interface StorageManagerFactory {
    abstract fun createCache(): LockBasedStorageManager.c_2

    abstract fun createLazyValue(compute: Function0<Any?>): LockBasedStorageManager.h_2

    abstract fun createKeyedValue(key: StorageKey, context: ComputeContext): b_2

    abstract fun createDeferredValue(compute: Function0<Any?>): LockBasedStorageManager.f_2

    abstract fun createMemoizedFunction(compute: Function1<Any?, Any?>): LockBasedStorageManager.k_2

    abstract fun createCachedFunction(compute: Function1<Any?, Any?>): LockBasedStorageManager.j_2
}
