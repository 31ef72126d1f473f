/*
 * Composable that renders the menu from the store's collected state, passes the store's send
 * action to the body, and routes dispatched store events to the caller's effect callback.
 */
package us.calrivo.menu.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import app.menu.MenuEffect
import app.menu.MenuIntent
import app.menu.MenuState
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.mvi.Action
import menu.EventHandler
import menu.MenuBody

@Composable
                     fun MenuScreen(
          store: JetpackStatefulStore<Action, MenuState, MenuIntent>,
          sendExternalAction: (MenuEffect) -> Unit
                     ) {
          val state by store.collectState()
          // The cast throws ClassCastException if the send action is not a StoreLambda.
          val sendAction = store.getSendAction() as StoreLambda

          EventHandler(store.eventDispatcher, sendExternalAction)

          MenuBody(state, sendAction)
                     }
