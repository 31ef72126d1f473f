/*
 * Looks up ScopedServices from the given Koin scope each time it is invoked.
 */
package us.calrivo.app.rate

import org.koin.core.scope.Scope
import services.ScopedServices

internal class ServiceResolver(
    private val scope: Scope,
) : () -> ScopedServices {
    override fun invoke(): ScopedServices {
        return scope.get<ScopedServices>()
    }
}
