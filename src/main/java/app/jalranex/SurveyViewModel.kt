package app.jalranex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.store.JetpackStatefulStore
import app.survey.age.AgeDialogEffect
import app.survey.age.JalraNexEvent
import app.survey.age.JalraNexState

public class SurveyViewModel(
  public val store: JetpackStatefulStore<JalraNexEvent, JalraNexState, AgeDialogEffect>
) : ViewModel() {
  init {
    // Sends the initial action as soon as the view model is created.
    val sendAction = store.getSendAction(viewModelScope)
    // Back is sent once at creation; a screen rotation keeps the view model and does not resend
    // it.
    sendAction.invoke(JalraNexEvent.Back)
  }
}
