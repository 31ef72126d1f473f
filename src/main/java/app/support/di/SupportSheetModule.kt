package app.support.di

import app.support.ui.SupportViewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import us.calrivo.app.support.android.SupportDialogFragment
import us.calrivo.support.controller.SupportScreenSource

/**
 * The support sheet's scope (SupportDialogFragment): the support store and the sheet's view model, as
 * app.functions.MainFunctions case 2 declares them (that file waits out of the build).
 */
@Suppress("UNCHECKED_CAST")
val supportSheetModule: Module = module {
    scope<SupportDialogFragment> {
        registerSupportModule(this, SupportScreenSource.Challenge)
        factory { app.di4.DefinitionLambda(24)(this, it) as SupportViewModel }
    }
}
