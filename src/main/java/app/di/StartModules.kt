package app.di

import analytics.AnalyticsTracker
import analytics.AnalyticsTrackerSet
import analytics.attribution.AttributionTracker
import app.di8.AppSetupFunction
import app.myprofile.SwitchFunction
import analytics.logger.TrackerLogger
import app.cdp.CampaignPreferencesStore
import app.storage.api.KeyValueStore
import app.verify.AppVerifier
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import player.PlayerConfig
import update.UpdateChecker
import us.calrivo.R

/**
 * What CalrivoApp resolves that no other list binds: the verification, the update check and the
 * trackers it starts (app/di3 DefinitionDispatcher case 18 over the "APPSFLYER_ANALYTICS_INITIALIZER"
 * tracker, app/di3 DefinitionFactory case 22; its conversion listener app/di DependencyFactory
 * case 19, which keeps the conversion data in the campaign store, app/di2 DefinitionFactory2).
 */
val startModule: Module = module {
    single { AppVerifier(androidContext()) }
    single { UpdateChecker(get()) }
    single { AppsFlyerLib.getInstance() }
    single<KeyValueStore> { CampaignPreferencesStore(get()) }
    single<AppsFlyerConversionListener> { PlayerConfig(get(), get()) }
    single<AnalyticsTracker>(named("APPSFLYER_ANALYTICS_INITIALIZER")) {
        AttributionTracker(
            androidContext(),
            get(),
            get(),
            TrackerLogger(this, 0),
            arrayOf(
                androidContext().resources.getString(R.string.logging_apps_flyer_dev_key),
                androidContext().resources.getString(R.string.logging_apps_flyer_uat_key),
            ),
        )
    }
    single<AnalyticsTracker> { AnalyticsTrackerSet(get(named("APPSFLYER_ANALYTICS_INITIALIZER"))) }
}

/** The terms screen shown at the first start: the EulaFragment scope (app.di8.AppSetupFunction case 4). */
@Suppress("UNCHECKED_CAST")
val eulaModule: Module = module(moduleDeclaration = AppSetupFunction(4) as Module.() -> Unit)

/** The welcome screen: the HelloFragment scope (app.myprofile.SwitchFunction case 7). */
@Suppress("UNCHECKED_CAST")
val helloModule: Module = module(moduleDeclaration = SwitchFunction(7) as Module.() -> Unit)

val startModules: List<Module> = listOf(startModule, eulaModule, helloModule)
