/*
 * Singleton Action with no data; its type alone is the whole message.
 */
package app.main2

import app.mvi.Action

data object SuccessRegistration: Action
