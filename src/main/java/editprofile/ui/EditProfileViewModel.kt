package editprofile.ui

import androidx.lifecycle.ViewModel
import app.store.JetpackStatefulStore
import editprofile.EditProfileEffect
import editprofile.EditProfileEntityUi
import editprofile.EditProfileEvent
import editprofile.EditProfileState

/**
 * Each new instance sends Initialize once at construction, so the store gets the starting entity
 * before any UI event.
 */
public class EditProfileViewModel(
    val store: JetpackStatefulStore<EditProfileEvent, EditProfileState, EditProfileEffect>,
    editProfileEntityUi: EditProfileEntityUi
) : ViewModel() {

    init {
        store.sendAction(EditProfileEvent.Initialize(editProfileEntityUi))
    }
}
