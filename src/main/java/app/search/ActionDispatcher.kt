/*
 * Maps an intent from the found-users list to a Navigate action for the search store, chosen by
 * kind.
 */
package app.search

import app.search3.Destination
import app.search3.Navigate
import app.store.StoreLambda
import app.users.UsersIntent

/**
 * Intents of the found users list (kind 0) turned into the search store's navigation.
 */
class ActionDispatcher(
    private val kind: Int,
    private val sendAction: StoreLambda,
) : (UsersIntent) -> Unit {
    override fun invoke(intent: UsersIntent) {
        // Only kind 0 is handled. Any other kind drops the intent without sending anything.
        when (kind) {
            // The when over UsersIntent is exhaustive, so each intent maps to exactly one
            // destination.
            0 -> sendAction(
                Navigate(
                    when (intent) {
                        is UsersIntent.OpenOtherUser -> Destination.User(intent.userId)
                        UsersIntent.OpenMyProfile -> Destination.MyProfile
                        UsersIntent.Back -> Destination.Back
                    }
                )
            )
        }
    }
}
