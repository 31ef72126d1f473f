/*
 * Declares the suspending entry point that receives UI effects.
 */
package app.mvi

interface EffectHandler<E : UiEffect> {

    suspend fun handleEffect(effect: E)
}
