/*
 * Answers each PlusClick by dispatching NavigationEvent.ShowCreationSelection; the click event's
 * own data is never read.
 */
package app.deeplink

import app.main2.NavigationEvent
import app.main2.PlusClick
import app.mvi.EffectHandler
import udf.composite.SideEffect

class SimpleEventEffectHandler(
    private val eventDispatcher: EffectHandler<NavigationEvent>
) : SideEffect<PlusClick> {

    override suspend fun handle(event: PlusClick) {
        eventDispatcher.handleEffect(NavigationEvent.ShowCreationSelection)
    }

}
