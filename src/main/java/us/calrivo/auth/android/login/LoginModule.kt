package us.calrivo.auth.android.login

import app.support.di.registerSupportModule
import common.Messenger
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import support.CallStateBinder
import udf.viewmodel.CommonDataEventDispatcher
import us.calrivo.auth.controller.signin.SignInDialogStore
import us.calrivo.support.controller.SupportScreenSource
import usecase.IsAuthorizedUseCase
import viewmodel.SignInDialogViewModel

/**
 * The sign-in dialog (LoginFragment): its store and view model, and its support button's store, in the
 * fragment's scope; the messages it shows.
 */
val loginModule = module {
    single { Messenger(androidContext()) }
    scope<LoginFragment> {
        scoped { CommonDataEventDispatcher<SignInDialogStore.Event>() }
        scoped { SignInDialogStore(get<CommonDataEventDispatcher<SignInDialogStore.Event>>(), IsAuthorizedUseCase(get()), get(), get()) }
        viewModel { SignInDialogViewModel(get(), get()) }
        registerSupportModule(this, SupportScreenSource.AuthMethodSelection)
        scoped { CallStateBinder(get(named("SUPPORT_STORE"))) }
    }
}
