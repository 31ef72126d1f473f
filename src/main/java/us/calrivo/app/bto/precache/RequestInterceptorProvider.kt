/*
 * Defers fetching the WebResourceInterceptor from a Koin scope until invoked.
 */
package us.calrivo.app.bto.precache

import belrevan.WebResourceInterceptor
import org.koin.core.scope.Scope

class RequestInterceptorProvider(
    private val scope: Scope
) : () -> WebResourceInterceptor {

    override fun invoke(): WebResourceInterceptor = scope.get()
}
