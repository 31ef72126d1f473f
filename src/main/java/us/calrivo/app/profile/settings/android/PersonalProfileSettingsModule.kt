package us.calrivo.app.profile.settings.android

import app.payment.SupportViewModel
import content.ContentHost
import org.koin.core.qualifier.named
import org.koin.dsl.module
import support.CallStateBinder

/**
 * The profile settings screen's composed rows and support contact, in its view model's scope (app.di4.ModuleBlock
 * case 2 declares the settings and support stores there); the fragment's scope links to it.
 */
val personalProfileSettingsModule = module {
    scope<SupportViewModel> {
        scoped { ContentHost(get()) }
        scoped { CallStateBinder(get(named("SUPPORT_STORE"))) }
    }
}
