/*
 * Builds the objects for a set of dependency-injection definitions, switching on the fixed index
 * given at construction. Each call resolves constructor arguments from the Koin scope passed as
 * the first argument, with each lookup's type inferred from the parameter it fills. It returns a
 * newly built instance, and the second argument is never read. Named qualifiers pick among
 * definitions of the same type.
 */
package app.di2

import app.auth.verification.PerformVerificationUseCase
import sideeffect.ChallengeBannerSideEffect as ChallengeSideEffect
import app.commentlike.CommentsLoadingSideEffect
import app.data2.AvatarUploadRepository
import app.notification2.MediaUploadNotification2
import app.profile.sideeffect.LogOutClickSideEffect
import app.update.ScreenReducer
import app.provider.DeviceLocaleProvider
import myprofile.sideeffect.ProfileTrackSideEffect
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.phone.effects.PhoneEventHandler
import app.analytics3.MoneyTracker
import us.calrivo.app.database.calrivo.CalrivoDatabase
import app.store.buildStore
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.ui.mappers.ActionLambda
import sideeffect4.InitializeSideEffect

// Bodies of several Koin definitions, chosen by index; p1 is the scope, p2 the definition parameters.
class ChargeChallengeRepositoryImpl(@JvmField val index: Int) : (Any?, Any?) -> Any {

    /**
     * The index picks which definition body runs; an index that no module registers throws. p1 must be a Scope in every branch that casts it, or a ClassCastException is
     * thrown.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Indices are sparse and unordered, with 11 and 19 placed after 25. Only the listed values
        // produce an object; for example, index 2 reaches the else branch with the message "kind
        // 2".
        return when (index) {
            0 -> {
                val scope = p1 as Scope
                PhoneEventHandler(scope.get())
            }
            1 -> {
                val scope = p1 as Scope
                CommentsLoadingSideEffect(
                    scope.get(),
                    scope.get()
                )
            }
            8 -> {
                val scope = p1 as Scope
                ProfileTrackSideEffect(
                    scope.get(),
                    scope.get()
                )
            }
            // The first two arguments resolve by type alone. The third needs a definition
            // registered under LOCAL_VIDEOS_CACHE, or resolution fails.
            9 -> {
                val scope = p1 as Scope
                LogOutClickSideEffect(
                    scope.get(),
                    scope.get(),
                    scope.get(named("LOCAL_VIDEOS_CACHE"))
                )
            }
            13 -> {
                val scope = p1 as Scope
                // The DAO comes from the CalrivoDatabase resolved in this scope, so it shares that
                // database instance.
                scope.get<CalrivoDatabase>().getLastViewedBtoBannerDao()
            }
            15 -> {
                val scope = p1 as Scope
                // Koin keys definitions by type plus qualifier, so each of the two
                // notificationChannelPostMedia lookups resolves against the type of the parameter
                // it fills.
                MediaUploadNotification2(
                    scope.get(named("notificationPostMediaNotificationId")),
                    scope.get(named("notificationChannelPostMedia")),
                    scope.androidContext(),
                    scope.get(named("notificationChannelPostMedia")),
                    scope.get(named("notificationPendingIntentMain"))
                )
            }
            16 -> {
                val scope = p1 as Scope
                // androidContext() needs the Android context to have been registered with Koin at
                // startup; without it this branch throws.
                AvatarUploadRepository(
                    scope.androidContext(),
                    scope.get(),
                    scope.get()
                )
            }
            // The locale the documents and web links are asked for in (app.provider.TextProvider).
            17 -> {
                val scope = p1 as Scope
                DeviceLocaleProvider(scope.get())
            }
            18 -> {
                val scope = p1 as Scope
                // Arguments match parameters by position, so the seventh must stay the qualified
                // marketing-agreement cache lookup if the constructor's parameters are reordered.
                PerformVerificationUseCase(
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(named("postponed_accept_marketing_agreement_cache")),
                    scope.get(),
                    scope.get(),
                    scope.get()
                )
            }
            23 -> {
                val scope = p1 as Scope
                MoneyTracker(scope.get())
            }
            24 -> {
                // This branch reads neither argument, so it builds even when p1 is null or not a
                // Scope.
                ScreenReducer()
            }
            25 -> {
                val scope = p1 as Scope
                ChallengeSideEffect(
                    scope.get(),
                    scope.get()
                )
            }
            11 -> {
                // The cast to Scope happens inside the builder block, so a wrong p1 shows up only
                // when buildStore runs that block, not when this branch is entered.
                buildStore<Action, UiState2, UiEffect> { ActionLambda(3, p1 as Scope)(this) }
            }

            19 -> {
                val scope = p1 as Scope
                // Both lookups are unqualified and resolve purely by parameter type, so each type
                // must have exactly one unnamed definition.
                InitializeSideEffect(
                    scope.get(),
                    scope.get()
                )
            }

            else -> throw IllegalArgumentException("kind $index")
        }
    }
}
