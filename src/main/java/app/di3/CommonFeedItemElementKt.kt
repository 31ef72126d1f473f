/*
 * Builds the object for one dependency definition, picked by the integer given at construction, so
 * one class can serve as the body of many container definitions. Each invoke call resolves any
 * collaborators it needs from the given Koin scope and returns a newly constructed instance. The
 * parameters holder is never read.
 */
package app.di3

import udfandroid.CommonDataEventDispatcher
import app.mvi.UiEffect
import com.appmattus.certificatetransparency.CTInterceptorBuilder as ConfigurationBuilder
import app.log.file.FileLogTree
import app.logging.Logger2
import java.io.File
import app.alerts.ModuleSetupLambda
import deeplink.DeepLinkCallback
import com.appmattus.certificatetransparency.CertificateTransparencyInterceptor as Configuration
import Rf.ChatModule
import kotlinx.coroutines.channels.Channel
import org.koin.android.ext.koin.androidContext
import timer.ValueHolder
import org.koin.core.parameter.ParametersHolder
import app.share.link.LinkHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import usecase.PushSettingsUpdater
import ui.state.RequestHeaders
import Ue.ServiceLocator
import app.model.ItemList
import app.analytics3.AccountPolicy
import app.repository.api.PushSettingsRepository

/**
 * Dependency definition bodies; [definition] selects which object is built.
 */
class ServiceDefinitionFactory(@JvmField val definition: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Codes 11, 12, 13, 18, 5, 15 and 22 have their own branches. Every other value, including
        // unknown ones, falls to the else branch and yields an event dispatcher.
        return when (definition) {
            11 -> {
                val logger: Logger2 = scope.get(Logger2::class, null, null)
                val qualifier = named("logsDir")
                // The logs directory is looked up by this named qualifier, so it must be
                // registered under that name or Koin cannot resolve it.
                val logsDir: ValueHolder<File> = scope.get(ValueHolder::class, qualifier, null)
                FileLogTree(logsDir, logger)
            }
            12 -> {
                val initializer = ModuleSetupLambda(2)
                val builder = ConfigurationBuilder()
                // The setup lambda changes the builder before its fields are read, so this call
                // must come first.
                initializer.invoke(builder)
                // toSet copies each list into a new set and drops duplicates, so later builder
                // changes do not reach the configuration.
                val includedItems = builder.includedItems.toSet()
                val excludedItems = builder.excludedItems.toSet()
                val mode = builder.mode
                val enabled = builder.enabled
                Configuration(includedItems, excludedItems, mode, enabled)
            }
            13 -> {
                val chatModule = ChatModule.module
                // Reads a string resource through the Android context, which must have been
                // registered with androidContext at startup.
                val string = scope.androidContext().getString(2131952427)
                LinkHolder(string)
            }
            18 -> {
                // A conflated channel keeps only the newest value. A second send before a read
                // replaces the first, and sending never suspends.
                val flow = Channel<String>(Channel.CONFLATED)
                DeepLinkCallback(flow)
            }

            5 -> {
                val requestHeaders: RequestHeaders = scope.get(RequestHeaders::class, null, null)
                ServiceLocator(requestHeaders)
            }

            15 -> {
                val pushSettingsRepository: PushSettingsRepository = scope.get(PushSettingsRepository::class, null, null)
                val accountPolicy: AccountPolicy = scope.get(AccountPolicy::class, null, null)
                PushSettingsUpdater(pushSettingsRepository, accountPolicy)
            }

            // Needs nothing from the scope.
            22 -> ItemList()

            else -> CommonDataEventDispatcher<UiEffect>()
        }
    }
}
