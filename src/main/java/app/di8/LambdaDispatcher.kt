/*
 * Maps one argument to one result, choosing the behaviour by the index fixed when the object is
 * built. Since the class is itself a function of one nullable argument, a single type can stand in
 * for many one-argument callbacks. Some branches register Koin singletons and return Unit. Others
 * build a new upload state, a navigation destination, a screen, a domain model or a Compose
 * content transition. Each branch first casts the argument to the type it expects, so a caller
 * must pair each index with the matching argument type.
 */
package app.di8

import android.app.PendingIntent
import android.content.SharedPreferences
import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import app.data2.PrefsCache
import app.event.ScreenEvent
import app.link.LinkDataEntity
import app.logging.AppLogger
import app.notification.ChannelProvider
import app.notification2.ChallengeNotification
import app.notification2.ChallengeReminderNotification
import app.notification2.ChallengeSilentNotification
import app.notification2.MediaDoneNotification
import app.notification2.MediaOpenNotification
import app.notification2.MediaUploadNotification
import app.notification2.MediaUploadNotification2
import app.notification2.RestartUploadNotification
import app.push2.PushNotificationChannel
import app.paymentmethod.api.PaymentMethodCallbacks
import app.preferences.PreferenceStore
import app.repository.api.VideoRepository2
import app.screens.GenderSurveyDestination
import app.startup2.AppLaunchData
import app.tablayout.events.TabAnalytics
import app.tablayout.events.TabListener
import timer.ValueHolder
import app.debug.preferences.FeatureTogglePreferencesCreator
import app.transitions.EnterOffset
import app.transitions.ExitOffset
import app.upload.UploadVideoState
import java.util.concurrent.ConcurrentHashMap
import kotlin.Function0
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import us.calrivo.app.CalrivoApp
import us.calrivo.entity.navigation.LinkEntity
import us.calrivo.entity.navigation.NavigationDestination
import us.calrivo.network.model.user.ApiPublicUser
import us.calrivo.survey.ui.gender.GenderSurveyScreen
import us.calrivo.ui.entity.button.ButtonState

// Consolidated synthetic lambda dispatcher for app.di8
class LambdaDispatcher(val index: Int) : (Any?) -> Any? {
    /**
     * The casts to generic Definition types cannot be checked at run time, so the warning is
     * suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Any index outside 0 to 10, negatives included, falls through to the transition branch.
        return when (index) {
            
        // copy returns a new state with only the upload button set to ACTIVE and every other field
        // kept.
        0 -> { val state = p1 as UploadVideoState
            state.copy(uploadButtonState = ButtonState.ACTIVE)
        }
        // Adds singleton definitions to the module passed in; Koin resolves them lazily, so the
        // order of the calls here does not order their creation.
        1 -> { val module = p1 as Module
            module.single(definition = app.di4.DefinitionFactory2(16) as Definition<FeatureTogglePreferencesCreator>)
            module.single(definition = app.di.ModuleDefinitions(14) as Definition<TabListener>)
            // Koin keys a definition by type and qualifier together, so this qualifier names
            // separate entries for Int here and for String, ChannelProvider and the provider
            // function below.
            module.single(named("notificationPostMediaNotificationId"), definition = app.di.ModuleDefinition2(16) as Definition<Int>)
            module.single(named("notificationChannelPostMedia"), definition = app.di.DependencyDefinitions(14) as Definition<String>)
            module.single(named("notificationChannelPostMedia"), definition = app.di.DefinitionFactory2(15) as Definition<ChannelProvider>)
            module.single(named("notificationChannelPush"), definition = app.di4.DefinitionFactory(14) as Definition<ChannelProvider>)
            module.single(named("notificationPostMediaRequestId"), definition = app.di4.ModuleDefinition(16) as Definition<Int>)
            // A provider function is a different type from ChannelProvider, so this does not clash
            // with the ChannelProvider definition registered under the same qualifier.
            module.single(named("notificationChannelPostMedia"), definition = app.di4.DefinitionLambda(14) as Definition<Function0<out ChannelProvider>>)
            module.single(named("notificationChannelPush"), definition = app.di2.ModuleDefinitions(13) as Definition<Function0<out ChannelProvider>>)
            module.single(named("notificationPendingIntentMain"), definition = app.di2.ServiceDefinitions(13) as Definition<PendingIntent>)
            module.single(named("notificationPendingIntentMainAuth"), definition = app.di2.DependencyDefinition(14) as Definition<PendingIntent>)
            module.single(definition = app.di2.DefinitionDispatcher(17) as Definition<MediaUploadNotification>)
            module.single(definition = app.di2.DefinitionFactory2(16) as Definition<RestartUploadNotification>)
            module.single(definition = app.di2.ChargeChallengeRepositoryImpl(15) as Definition<MediaUploadNotification2>)
            module.single(definition = app.di2.ServiceDefinition(15) as Definition<MediaDoneNotification>)
            module.single(definition = app.di4.ServiceDefinitionFactory(14) as Definition<MediaOpenNotification>)
            module.single(definition = app.di4.DefinitionDispatcher(15) as Definition<ChallengeNotification>)
            module.single(definition = app.di4.ServiceDefinition(12) as Definition<ChallengeReminderNotification>)
            module.single(definition = app.di.ServiceDefinitions(14) as Definition<ChallengeSilentNotification>)
            module.single(definition = app.di.DefinitionFactory(12) as Definition<PushNotificationChannel>)
            module.single(definition = app.di.ModuleDefinition(14) as Definition<TabAnalytics>)
            // Unit is returned because the function's declared result is Any?.
            kotlin.Unit
        }

        // Registers repository, payment callback and preference singletons in the given module.
        2 -> { val module = p1 as Module
            module.single(definition = app.di.ServiceDefinitions(17) as Definition<VideoRepository2>)
            module.single(definition = app.di.DefinitionFactory(14) as Definition<PaymentMethodCallbacks>)
            module.single(definition = app.di.ModuleDefinitions(19) as Definition<SharedPreferences>)
            module.single(definition = app.di.ModuleDefinition(17) as Definition<PreferenceStore>)
            module.single(definition = app.di.ModuleDefinition2(19) as Definition<PrefsCache.PrefsCacheFactory>)
            // Both named entries below use a qualifier together with a generic holder type, which
            // lets other code ask for these particular instances by name.
            module.single(named("avatar_uri"), definition = app.di.DependencyDefinitions(17) as Definition<ValueHolder<*>>)
            module.single(named("chk_rslt"), definition = app.di.DefinitionFactory2(18) as Definition<ConcurrentHashMap<String, ValueHolder<*>>>)
            kotlin.Unit
        }

        3 -> { val it = p1 as LinkDataEntity
            val entity = LinkEntity.Settings
            // Returns PaymentError whatever the link data holds.
            NavigationDestination.PaymentError
        }

        4 -> { p1 as GenderSurveyDestination
            // The destination is only type-checked, and each call builds a new screen.
            GenderSurveyScreen()
        }

        // The cast throws if p1 is null or is not a Boolean; otherwise nothing happens.
        5 -> { p1 as Boolean
            kotlin.Unit
        }

        6 -> { p1 as AppLaunchData
            val launches = CalrivoApp.startupCount
            // p1 is joined into the message with its toString output.
            AppLogger.log("Brightly launched metrics[" + p1 + "]")
            kotlin.Unit
        }

        7 -> { p1 as ScreenEvent
            kotlin.Unit
        }

        8 -> { p1 as String
            kotlin.Unit
        }

        // Walks the scope chain Feed, then ForYou, and asks it for the Tap token; any nested
        // result that is not a ScopedTokenProvider throws ClassCastException, and the token is not
        // returned.
        9 -> { p1 as EventBuilder
            ((p1.tokens.nested("Feed") as ScopedTokenProvider).nested("ForYou") as ScopedTokenProvider).tokenFor("Tap")
            kotlin.Unit
        }

        10 -> { p1 as ApiPublicUser
            // Converts the network user into its model form through the toModel extension.
            p1.toModel()
        }

        else -> { p1 as AnimatedContentTransitionScope<*>
            // Enter transition: a horizontal slide from the offset that EnterOffset(9) gives,
            // joined with a fade-in by plus so that both run together.
            val enter = slideInHorizontally(initialOffsetX = EnterOffset(9)).plus(fadeIn())
            val exit = slideOutHorizontally(targetOffsetX = ExitOffset(8)).plus(fadeOut())
            // Pairs the enter and exit transitions into the ContentTransform that AnimatedContent
            // applies when its content changes.
            ContentTransform(enter, exit)
        }

        
        }
    }
}
