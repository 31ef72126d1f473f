package us.calrivo.auth.controller.signin

import androidx.annotation.StringRes
import app.mvi.ActionHandler
import app.mvi.EffectHandler
import app.mvi.UiEffect
import document.DocumentLocaleUseCase
import linkopener.ProfileRepository
import us.calrivo.R
import us.calrivo.documents.domain.entity.Document
import usecase.IsAuthorizedUseCase

/**
 * The sign-in dialog's store: on opening it closes again when a user is already signed in; the licence text's links
 * open the localized terms of use and privacy policy in a viewer app.
 */
class SignInDialogStore(
    private val events: EffectHandler<Event>,
    private val isAuthorized: IsAuthorizedUseCase,
    private val documents: DocumentLocaleUseCase,
    private val linkOpener: ProfileRepository,
) : ActionHandler<SignInDialogStore.Action> {

    sealed class Action : app.mvi.Action {
        object Init : Action()

        object OpenTermsOfUse : Action()

        object OpenPrivacyPolicy : Action()
    }

    sealed class Event : UiEffect {
        object OpenPhoneLogin : Event()

        object Close : Event()

        data class ShowMessage(@StringRes val message: Int) : Event()

        data class ShowError(@StringRes val message: Int) : Event()
    }

    override suspend fun handleAction(action: Action) {
        when (action) {
            Action.Init -> if (isAuthorized()) events.handleEffect(Event.Close)
            Action.OpenTermsOfUse -> open(Document.TERMS_OF_USE)
            Action.OpenPrivacyPolicy -> open(Document.PRIVACY_POLICY)
        }
    }

    private suspend fun open(document: Document) {
        var opened = true
        linkOpener.openLink(documents.getLocalizedDocument(document)) { opened = false }
        // No app can show the document.
        if (!opened) events.handleEffect(Event.ShowError(R.string.commonErrorMessage))
    }
}
