package providers

import app.notification.ChannelProvider
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Deferred look-ups in [scope], selected by [kind]: the provider is handed out at once and only
 * resolves its object when invoked.
 */
class ScopedProviders(private val kind: Int, private val scope: Scope) : () -> Any {

    override fun invoke(): Any = when (kind) {
        // The push notifications' channel (app.di2.ModuleDefinitions kind 13).
        2 -> scope.get<ChannelProvider>(named("notificationChannelPush"))
        else -> throw IllegalArgumentException("kind $kind")
    }
}
