/*
 * Singleton Action with no fields; as a data object, its toString prints its name.
 */
package app.main2

import app.mvi.Action

data object TermsOfUseRequest: Action
