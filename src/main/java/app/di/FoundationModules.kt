package app.di

import analytics.events.AnalyticsTracker
import analytics.events.EventListener
import analytics.events.Tracker
import analytics.instanceid.FirebaseInstallIdProvider
import app.analytics3.UserSettings
import app.api2.SuspendCall
import app.config2.AppConfig
import app.log.CompositeErrorLog
import app.log.CrashlyticsErrorLog
import app.log.TreeErrorLog
import app.log.file.FileLogTree
import app.logging.Logger2
import app.logging2.SentryErrorReporter
import app.message.MessageDispatcher
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.FirebaseAnalyticsLogger
import logging.MessageDispatchLogger
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import us.calrivo.app.config.domain.entity.ConfigBoolValue

/**
 * The error log and the file log (app/di3 DefinitionFactory case 13, ServiceDefinitionFactory
 * case 11, registered together by app/alerts/ModuleSetupLambda case 1; the logs directory is
 * app/alerts/ModuleDispatcher case 4's "logsDir", in dataModules).
 */
val loggingModule: Module = module {
    single { FirebaseCrashlytics.getInstance() }
    single<Logger2> { CompositeErrorLog(CrashlyticsErrorLog(get()), SentryErrorReporter(), TreeErrorLog()) }
    single { FileLogTree(get(named("logsDir")), get()) }
}

/**
 * The event tracker (app/di2 DependencyDefinition case 24; its listener app/di DependencyDefinitions
 * case 28 under "DSL_FIREBASE_TRACKER", the install id under "FIREBASE_INSTALL_ID") and the start's
 * holder of it (app/di2 ServiceDefinition case 25).
 */
val analyticsModule: Module = module {
    single<EventListener>(named("DSL_FIREBASE_TRACKER")) { FirebaseAnalyticsLogger() }
    single<SuspendCall>(named("FIREBASE_INSTALL_ID")) { FirebaseInstallIdProvider(get()) }
    single { MessageDispatcher() }
    single<Tracker> {
        val events = ArrayList<EventListener>()
        events.add(get(named("DSL_FIREBASE_TRACKER")))
        if (get<AppConfig>().getBool(ConfigBoolValue.DEBUG_ANALYTIC_SNACKS_ENABLED)) {
            events.add(MessageDispatchLogger(get()))
        }
        val tracker = AnalyticsTracker(events, get(named("FIREBASE_INSTALL_ID")))
        Tracker.INSTANCE = tracker
        tracker
    }
    single { UserSettings(get()) }
}

val foundationModules: List<Module> = listOf(loggingModule, analyticsModule)
