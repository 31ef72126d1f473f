/*
 * Alias of app.mvi.EffectHandler, the same generic type that EffectDispatcher names.
 */
package eventing

typealias EventStore<E> = app.mvi.EffectHandler<E>
