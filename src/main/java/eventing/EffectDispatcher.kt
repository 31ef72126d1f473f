/*
 * Alias of app.mvi.EffectHandler, the same generic type that EventStore names.
 */
package eventing

typealias EffectDispatcher<E> = app.mvi.EffectHandler<E>
