package menu

import app.menu.MenuIntent
import app.menu.MenuItem
import app.menu.MenuState
import app.mvi.Action
import app.phone.effects.PhoneEventHandler
import app.store.EventChannel
import app.store.ObservableState
import app.store.StoreLambda
import app.store.buildStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A tap on a menu sheet row goes through the row's callback into the menu store, whose event
 * handler asks the sheet to close with that row's item.
 */
class ActionCallbackTest {

    @Test
    fun tappingARowClosesTheSheetWithThatItem() = runBlocking {
        val events = EventChannel<MenuIntent>()
        val store = buildStore<Action, MenuState, MenuIntent> {
            state = ObservableState(MenuState(emptyList(), "Menu"))
            this.events = events
            actionQueue.addSideEffects(PhoneEventHandler(events))
        }
        val item = MenuItem(id = "report", iconResId = 1, titleId = 2)
        val sendAction = store.getSendAction(this, Dispatchers.Unconfined) as StoreLambda

        ActionCallback.action(sendAction, item).invoke()

        assertEquals(MenuIntent.CloseScreenWithResult(item), withTimeout(5_000) { events.flow.first() })
    }
}
