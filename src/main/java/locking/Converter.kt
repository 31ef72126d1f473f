/*
 * Marker for one-argument functions; declares nothing beyond Function1 itself.
 */
package locking

abstract interface Converter<P, R> : Function1<P, R>
