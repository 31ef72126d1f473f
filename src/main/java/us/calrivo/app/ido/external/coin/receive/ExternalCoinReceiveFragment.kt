/*
 * Draws the external coin receive screen in Compose under the app theme, passing it the navigation
 * arguments as they are.
 */
package us.calrivo.app.ido.external.coin.receive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import coinreceive.ExternalCoinReceiveFragmentArgs
import theme.IdoApp
import ui.composeView

class ExternalCoinReceiveFragment : Fragment() {
    /**
     * Read lazily from the fragment's arguments when first used.
     */
    private val args by navArgs<ExternalCoinReceiveFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        IdoApp {
            ExternalCoinReceiveScreen(args)
        }
    }
}
