/*
 * Hosts a Compose view that draws `service.MainContent()` inside `OrdersContainer`. `service` is
 * injected from a Koin scope bound to the fragment's lifecycle, and `scope` must be declared
 * before `service`.
 */
package us.calrivo.app.ido.market.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import compose.composeView

import orders.OrdersService

import ordersui.OrdersContainer

import org.koin.core.scope.Scope

import us.calrivo.core.ScopeReadOnlyProperty

class OrdersFragment : Fragment() {

    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    private val service: OrdersService by scope.inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = composeView(this) {
            OrdersContainer {
                service.MainContent()
            }
        }
}
