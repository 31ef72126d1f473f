/*
 * Resolves a Clock from the given Koin scope each time it is invoked.
 */
package us.calrivo.app.main.android

import deeplink.Clock
import org.koin.core.scope.Scope

class NotificationParserProvider(private val scope: Scope) : Function0<Clock> {

    override fun invoke(): Clock {
        return scope.get(Clock::class, null, null)
    }
}
