/*
 * One-argument function marker, structurally the same as Converter.
 */
package locking

abstract interface Mapper<P, R> : Function1<P, R>
