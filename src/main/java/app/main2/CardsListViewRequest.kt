/*
 * Singleton Action with no data, so every dispatch sends the same instance.
 */
package app.main2

import app.mvi.Action

data object CardsListViewRequest: Action
