/*
 * Zero-argument function type; StorageFunctionsKt reads it by simply invoking it.
 */
package locking

abstract interface Producer<T> : Function0<T>
