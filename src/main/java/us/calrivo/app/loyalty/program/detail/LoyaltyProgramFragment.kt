/*
 * Hosts the loyalty program detail screen in Compose, feeding it the navigation arguments and a
 * Store resolved from a lifecycle-bound scope; onCreate builds an activity result launcher whose
 * handler is given a callback that dispatches RefreshAction to that Store.
 */
package us.calrivo.app.loyalty.program.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import compose.composeView
import contract.RequestContract
import kotlin.LazyThreadSafetyMode
import loyaltyaction.RefreshAction
import loyaltyprogram.ActivityResultHandler
import loyaltyprogram.LoyaltyProgramArgs
import loyaltyprogramui.LoyaltyProgramRoute
import store.Store
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty

class LoyaltyProgramFragment : Fragment() {
    private val viewModelLazy by navArgs<LoyaltyProgramArgs>()
    private val scope by ScopeReadOnlyProperty { this.lifecycle }
    private val scopeLazy = scope.inject<Store>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Reading value here resolves the Store as soon as the fragment is constructed, so the route
     * and the refresh callback share that one instance.
     */
    private val onRefresh = scopeLazy.value.dispatcher()

    /**
     * Assigned in onCreate; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var requestLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestLauncher = J(
            ActivityResultHandler({ onRefresh(RefreshAction) }, this),
            RequestContract()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            // fbAppId comes from the facebook_app_id string resource.
            LoyaltyProgramRoute(
                screenId = viewModelLazy.loyaltyProgramId,
                authState = viewModelLazy.loyaltyAuthState,
                scope = scopeLazy.value,
                navigator = LoyaltyProgramNavigator(this@LoyaltyProgramFragment),
                fbAppId = getString(
                    R.string.facebook_app_id,
                )
            )
        }
    }
}
