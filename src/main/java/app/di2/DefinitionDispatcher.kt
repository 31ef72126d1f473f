/*
 * Builds one of several dependency objects for Koin from a single callable: invoke takes a Koin
 * Scope and a ParametersHolder, and the kind fixed at construction picks which branch runs. Each
 * branch casts both arguments, gets its constructor inputs from the scope by type or by named
 * qualifier, and returns the new object. Only the user-connections branch reads the passed
 * parameters. A kind with no branch throws IllegalArgumentException.
 */
package app.di2

import android.app.PendingIntent
import app.commentlike.ReplyClickSideEffect
import contextstore.ContextStore
import app.logout2.LogOutUseCase
import myprofile.sideeffect.RefreshSideEffect
import app.notification.ChannelProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import paymentmethod.RetrofitRegisterPaymentMethodRepository as RegisterPaymentMethodRepository
import app.profile.SubmitProfileHandler
import app.notification2.MediaUploadNotification
import app.user.UserCollectionEntity
import app.userconnections.ui.UserConnectionsViewModel
import emailauth.PerformEmailVerificationUseCase
import upload2.UploadEvents

/**
 * Several definition bodies merged into one function object; [kind] selects which one runs.
 */
class DefinitionDispatcher(@JvmField val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * Both casts run even when a value is unused, so a wrong argument type fails with
     * ClassCastException before any dependency is resolved.
     */
    override fun invoke(first: Any?, second: Any?): Any? =
        when (kind) {
            17 -> {
                val scope = first as Scope
                second as ParametersHolder
                val notificationPostMediaNotificationId =
                    scope.get<Int>(named("notificationPostMediaNotificationId"))
                // The channel provider and the channel id string below share the qualifier
                // notificationChannelPostMedia, and Koin tells them apart by the requested type.
                val notificationChannelPostMedia =
                    scope.get<ChannelProvider>(named("notificationChannelPostMedia"))
                // The pending intent comes from its own qualifier,
                // notificationPendingIntentMainAuth, not from the post-media one.
                MediaUploadNotification(
                    id = notificationPostMediaNotificationId,
                    notificationChannelFactory = notificationChannelPostMedia,
                    context = scope.androidContext(),
                    notificationChannelId = scope.get<String>(named("notificationChannelPostMedia")),
                    pendingIntent = scope.get<PendingIntent>(named("notificationPendingIntentMainAuth"))
                )
            }
            6 -> {
                val scope = first as Scope
                val params = second as ParametersHolder
                // The user id must be the first parameter and typed String; the caller supplies it
                // when requesting the view model.
                val userId = params.elementAt<String>(0, String::class)
                UserConnectionsViewModel(
                    subscriptionsStore = scope.get(named("users_subscriptions")) {
                        // The lambda passes the id, wrapped as a subscriptions entity, as
                        // parameters to the named store definition, so each view model gets stores
                        // bound to that one user.
                        parametersOf(UserCollectionEntity.Subscriptions(userId = userId))
                    },
                    subscribersStore = scope.get(named("users_subscribers")) {
                        // The same user id, wrapped as subscribers, goes to the second store.
                        parametersOf(UserCollectionEntity.Subscribers(userId = userId))
                    }
                )
            }
            10 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Each unqualified scope.get() infers its type from the matching constructor
                // parameter, so changing a parameter's type here or in the other branches changes
                // what Koin resolves.
                RefreshSideEffect(
                    scope.get(),
                    scope.get()
                )
            }
            11 -> {
                val scope = first as Scope
                second as ParametersHolder
                LogOutUseCase(
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get()
                )
            }
            25 -> {
                val scope = first as Scope
                second as ParametersHolder
                SubmitProfileHandler(
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get()
                )
            }
            1 -> {
                val scope = first as Scope
                second as ParametersHolder
                ReplyClickSideEffect(
                    scope.get(),
                    scope.get(),
                    scope.get()
                )
            }
            18 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Built only from the Android context held by the Koin application.
                ContextStore(
                    context = scope.androidContext()
                )
            }
            19 -> {
                val scope = first as Scope
                second as ParametersHolder
                // The name is an import alias, so this builds
                // RetrofitRegisterPaymentMethodRepository.
                RegisterPaymentMethodRepository(
                    scope.get(),
                    scope.get()
                )
            }
            16 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Referenced by its full package name because the class is not imported.
                pincode.data.KeystoreDataSigner(scope.get(), scope.get())
            }
            13 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Named arguments tie each dependency to its parameter, but each is still resolved
                // by that parameter's type.
                PerformEmailVerificationUseCase(
                    confirmLoginRepository = scope.get(),
                    verificationUseCase = scope.get(),
                    isPinEnabledUseCase = scope.get()
                )
            }

            21 -> {
                // The casts run in reverse order here, so a wrong second argument is reported
                // before a wrong first one; neither value is used.
                second as ParametersHolder
                first as Scope
                // Takes no dependencies; a new instance is created on every call to invoke.
                UploadEvents()
            }

            else -> throw IllegalArgumentException("kind $kind")
        }
}
