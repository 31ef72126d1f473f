/*
 * Adapts a Koin scope into a no-argument function that fetches a WebResourceInterceptor on each
 * call, fit for use as a lazy initializer.
 */
package us.calrivo.app.bto.view

import belrevan.WebResourceInterceptor
import org.koin.core.scope.Scope

class ScopeLookup(val scope: Scope) : () -> WebResourceInterceptor {
    override fun invoke(): WebResourceInterceptor {
        return scope.get<WebResourceInterceptor>()
    }
}
