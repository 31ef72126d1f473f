/*
 * Action that carries the chosen country as a full CountryInfoEntity, not just a code.
 */
package Hn

import app.country.CountryInfoEntity
import app.mvi.Action

data class CountryCodeChosen(val code: CountryInfoEntity) : Action
