package app.di2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.documents.url.DocumentUrlProvider
import app.mvi.UiEffect
import app.store.EventChannel
import complaint.submit.GetComplaintOptionsUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import social.auth.data.SocialNetworksAvailabilityRepositoryImpl
import us.calrivo.app.main.android.MainActivity

/** Koin definition bodies, selected by [kind]. */
class ServiceDefinitions(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The profile screen's event channel.
        8 -> EventChannel<UiEffect>()
        // Opens MainActivity from a notification, as "notificationPendingIntentMainAuth" does but
        // without the authorization request.
        13 -> {
            val context = scope.androidContext()
            val requestCode = scope.get<Int>(named("notificationPostMediaRequestId"))
            val intent = Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        16 -> SocialNetworksAvailabilityRepositoryImpl(scope.get(), scope.get())
        // The report screen's options use case (its scope's options repository).
        19 -> GetComplaintOptionsUseCase(scope.get())
        // Any other kind: the titles of the legal documents.
        else -> DocumentUrlProvider(scope.androidContext().getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE))
    }
}
