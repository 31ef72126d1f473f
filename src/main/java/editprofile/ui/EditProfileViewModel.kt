/*
 * Holds the edit-profile store for the screen's lifetime and sends it one Initialize event,
 * carrying the given profile entity, when the view model is created.
 */
package editprofile.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.store.JetpackStatefulStore
import editprofile.EditProfileEffect
import editprofile.EditProfileEntityUi
import editprofile.EditProfileEvent
import editprofile.EditProfileState

internal class EditProfileViewModel(
    val store: JetpackStatefulStore<EditProfileEvent, EditProfileState, EditProfileEffect>,
    editProfileEntityUi: EditProfileEntityUi
) : ViewModel() {

    init {
        // Runs once per instance, building the sender from viewModelScope and sending Initialize
        // straight away.
        store.getSendAction(viewModelScope)(EditProfileEvent.Initialize(editProfileEntityUi))
    }
}
