package agreements.widget

import agreements.AgreementsState
import agreements.OpenUrlAction
import app.mvi.Action
import app.store.JetpackStatefulStore

/**
 * The agreements block (terms, policy and user agreement links) a screen embeds: its own store,
 * whose effects open the tapped link.
 */
class AgreementsWidget(
    val store: JetpackStatefulStore<Action, AgreementsState, OpenUrlAction>,
)
