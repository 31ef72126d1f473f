package app.di

import analytics.instanceid.FirebaseInstallIdProvider
import app.api2.SuspendCall
import app.log.CompositeErrorLog
import app.log.CrashlyticsErrorLog
import app.log.TreeErrorLog
import app.log.file.FileLogTree
import app.logging.Logger2
import app.logging.ReportSender
import app.logging2.SentryErrorReporter
import app.modules.CollapseFilter
import app.message.MessageDispatcher
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The error log and the file log (app/di3 DefinitionFactory case 13, ServiceDefinitionFactory
 * case 11, DefinitionDispatcher case 11, registered together by app/alerts/ModuleSetupLambda case 1; the logs directory is
 * app/alerts/ModuleDispatcher case 4's "logsDir", in dataModules).
 */
val loggingModule: Module = module {
    single { FirebaseCrashlytics.getInstance() }
    single<Logger2> { CompositeErrorLog(CrashlyticsErrorLog(get()), SentryErrorReporter(), TreeErrorLog()) }
    single { FileLogTree(get(named("logsDir")), get()) }
    // The report sender, the third of ModuleSetupLambda case 1's singles.
    single<ReportSender> { app.di3.DefinitionDispatcher(11)(this, it) as ReportSender }
}

/** The event tracker's install id ("FIREBASE_INSTALL_ID") and the message dispatcher of its debug listener. */
val analyticsModule: Module = module {
    single<SuspendCall>(named("FIREBASE_INSTALL_ID")) { FirebaseInstallIdProvider(get()) }
    single { MessageDispatcher() }
}

/**
 * app.modules.CollapseFilter's module case: the event tracker and its listeners, the AppsFlyer and Firebase
 * trackers, loggers and user id setters, the CDP tracker, the campaign store and the trackers' holders.
 */
@Suppress("UNCHECKED_CAST")
val trackersModule: Module = module(moduleDeclaration = CollapseFilter(1) as Module.() -> Unit)

val foundationModules: List<Module> = listOf(loggingModule, analyticsModule, trackersModule)
