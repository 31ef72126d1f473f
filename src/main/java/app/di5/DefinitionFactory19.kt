package app.di5

import androidx.core.app.NotificationManagerCompat
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import push.settings.PushSettingsRepository

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory19(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 16 is declared: whether push notifications are on, as the system reports it.
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        PushSettingsRepository(scope.get(), NotificationManagerCompat.from(scope.androidContext()))
}
