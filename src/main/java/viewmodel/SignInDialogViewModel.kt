package viewmodel

import udf.viewmodel.CommonDataEventDispatcher
import udf.viewmodel.StoreViewModel
import us.calrivo.auth.controller.signin.SignInDialogStore

/**
 * The sign-in dialog's view model: actions go to the store, its events reach the dialog through [events].
 */
class SignInDialogViewModel(
    store: SignInDialogStore,
    val events: CommonDataEventDispatcher<SignInDialogStore.Event>,
) : StoreViewModel<SignInDialogStore.Action>(store)
