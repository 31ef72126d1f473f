/*
 * Wraps an integer selector into a one-argument function whose invoke casts its argument to the
 * type that selector expects. It then registers dependency definitions, configures a builder or
 * returns a changed value. Selectors 1 and 3 register singleton definitions under the root scope
 * qualifier into a DependencyModule. Selector 2 sets a certificate transparency log list service.
 * Selector 4 maps any string to one fixed converter. Selector 5 and every other value return
 * copied state objects with one field changed.
 */
package app.alerts

import app.di.core.BeanDefinition
import app.paymentmethod.api.UserIdProvider
import instances.SingleFactory
import app.log.file.FileLogTree
import app.logging.Logger2
import app.logging.ReportSender
import loglist.LogListServiceFactory
import app.di17.DependencyModule
import org.koin.core.definition.Kind
import app.di3.DefinitionDispatcher
import app.di3.DefinitionFactory
import app.di3.ServiceDefinitionFactory
import qualifiers.QualifierFactory
import app.scope2.ScopeRegistry
import app.schedule.PaymentRegistrationDeepLinks
import screen.ScreenState
import suggest.JsonSuggestionConverter
import transparency.CertificateTransparencyBuilder
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.videofeed.controller.store.VideosFeedState

class ModuleSetupLambda(
    val name: Int,
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        // An argument of the wrong type throws ClassCastException at the cast, before any work is
        // done; any unlisted selector, negative ones included, falls to the last branch and must
        // get a VideosFeedState.
        when (name) {
            // This only checks that p0 is a String; the cast result is discarded and Unit is
            // returned.
            0 -> p0 as String
            1 -> {
                val definitionFactory = p0 as DependencyModule
                val loggerDefinition = DefinitionFactory(13)
                val beanQualifier = ScopeRegistry.rootScopeQualifier
                // Each SingleFactory wraps a BeanDefinition with the root scope qualifier, the
                // bound class, a null third argument (where selector 3 passes a named qualifier),
                // a definition object, Singleton kind and no secondary types.
                val loggerFactory = SingleFactory(
                    BeanDefinition(
                        beanQualifier,
                        Logger2::class,
                        null,
                        loggerDefinition,
                        Kind.Singleton,
                        emptyList()
                    )
                )
                definitionFactory.registerFactory(loggerFactory)
                // isRoot is read once and reused for all three registrations; when it is false,
                // each factory goes only to registerFactory.
                val createdAtStart = definitionFactory.isRoot
                if (createdAtStart) definitionFactory.registerScope(loggerFactory)

                val logTreeDefinition = ServiceDefinitionFactory(11)
                val logTreeFactory = SingleFactory(
                    BeanDefinition(
                        beanQualifier,
                        FileLogTree::class,
                        null,
                        logTreeDefinition,
                        Kind.Singleton,
                        emptyList()
                    )
                )
                definitionFactory.registerFactory(logTreeFactory)
                if (createdAtStart) definitionFactory.registerScope(logTreeFactory)

                val definitionFactory3 = DefinitionDispatcher(11)
                val reportFactory = SingleFactory(
                    BeanDefinition(
                        beanQualifier,
                        ReportSender::class,
                        null,
                        definitionFactory3,
                        Kind.Singleton,
                        emptyList()
                    )
                )
                definitionFactory.registerFactory(reportFactory)
                if (createdAtStart) definitionFactory.registerScope(reportFactory)
            }
            2 -> {
                val builder = p0 as CertificateTransparencyBuilder
                // The service is set on the builder that was passed in, and the call returns Unit.
                builder.logListService = LogListServiceFactory.create(
                    30,
                    "https://www.gstatic.com/ct/log_list/v3/"
                )
            }
            3 -> {
                val definitionFactory = p0 as DependencyModule
                // The two UserIdProvider definitions below share type and scope and differ only in
                // these named qualifiers, so a lookup must give the name to pick the success or
                // the error one.
                val definitionFactory2 = QualifierFactory.named("SUCCESS_DEEPLINK_PROVIDER")
                val successDefinition = DefinitionFactory(15)
                val beanQualifier = ScopeRegistry.rootScopeQualifier
                val successFactory = SingleFactory(
                    BeanDefinition(
                        beanQualifier,
                        UserIdProvider::class,
                        definitionFactory2,
                        successDefinition,
                        Kind.Singleton,
                        emptyList()
                    )
                )
                definitionFactory.registerFactory(successFactory)
                val createdAtStart = definitionFactory.isRoot
                if (createdAtStart) definitionFactory.registerScope(successFactory)

                val errorQualifier = QualifierFactory.named("ERROR_DEEPLINK_PROVIDER")
                val errorDefinition = ServiceDefinitionFactory(13)
                val errorFactory = SingleFactory(
                    BeanDefinition(
                        beanQualifier,
                        UserIdProvider::class,
                        errorQualifier,
                        errorDefinition,
                        Kind.Singleton,
                        emptyList()
                    )
                )
                definitionFactory.registerFactory(errorFactory)
                if (createdAtStart) definitionFactory.registerScope(errorFactory)

                // This one is registered with no qualifier, like the selector 1 definitions.
                val deepLinksDefinition = DefinitionDispatcher(13)
                val deepLinksFactory = SingleFactory(
                    BeanDefinition(
                        beanQualifier,
                        PaymentRegistrationDeepLinks::class,
                        null,
                        deepLinksDefinition,
                        Kind.Singleton,
                        emptyList()
                    )
                )
                definitionFactory.registerFactory(deepLinksFactory)
                if (createdAtStart) definitionFactory.registerScope(deepLinksFactory)
            }
            4 -> {
                p0 as String
                // The string is only cast, so a non-String throws, but every string gets the same
                // DEFAULT converter.
                return JsonSuggestionConverter.DEFAULT
            }
            // copy keeps every other ScreenState field; only buttonState becomes ACTIVE.
            5 -> return (p0 as ScreenState).copy(buttonState = ButtonState.ACTIVE)
            else -> return (p0 as VideosFeedState).copy(
                videoStateError = VideosFeedState.VideoStateError.BlockedByModerator
            )
        }
        // Reached only by selectors 0 to 3; the other branches return their value directly.
        return Unit
    }
}
