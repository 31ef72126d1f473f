/*
 * Zero-argument function marker, structurally identical to Producer.
 */
package locking

abstract interface Thunk<T> : Function0<T>
