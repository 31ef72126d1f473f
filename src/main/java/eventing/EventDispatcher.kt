/*
 * Alias only: EventDispatcher here is exactly app.mvi.EventDispatcher with the same type argument.
 */
package eventing

typealias EventDispatcher<E> = app.mvi.EventDispatcher<E>
