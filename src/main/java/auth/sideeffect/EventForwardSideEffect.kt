/*
 * Turns each Back action into a Close effect for the auth screen.
 */
package auth.sideeffect

import auth.screen.AuthEffect
import auth.screen.Back
import app.mvi.EffectHandler
import udf.composite.SideEffect

class EventForwardSideEffect(
  private val eventDispatcher: EffectHandler<AuthEffect>
) : SideEffect<Back> {

  override suspend fun handle(action: Back) {
    eventDispatcher.handleEffect(AuthEffect.Close)
  }
}
