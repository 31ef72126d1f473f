/*
 * Parameterless Action that requests the country picker; it is a separate type from the nested
 * AddPhoneAction.OpenCountryPickDialog effect.
 */
package Hn

import app.mvi.Action

data object OpenCountryPickDialog : Action
