/*
 * Keeps the gender survey store alive for the screen's lifetime and, when created, sends
 * DismissIntent once through a sender bound to viewModelScope.
 */
package app.eventhandler

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.store.JetpackStatefulStore
import survey.GenderScreenIntent
import survey.SurveyEffect
import survey.SurveyGenderState

internal class EventViewModel(
    val store: JetpackStatefulStore<GenderScreenIntent, SurveyGenderState, SurveyEffect>,
) : ViewModel() {

    init {
        store.getSendAction(viewModelScope)(GenderScreenIntent.DismissIntent)
    }
}
