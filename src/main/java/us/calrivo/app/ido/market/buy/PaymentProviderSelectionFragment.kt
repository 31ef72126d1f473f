/*
 * Shows a Compose screen in which the user picks one payment provider from a list. The title, the
 * rows and the current selection are read from `viewModel`, which is resolved through `navArgs()`.
 * A row click goes to `viewModel.onPaymentProviderClicked`, and the back arrow calls `service`.
 * `service` comes from a Koin scope that follows the fragment's lifecycle.
 */
package us.calrivo.app.ido.market.buy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import compose.composeView

import designsystem.theme.AppTheme

import navigation.PaymentProviderSelectionViewModel

import org.koin.core.scope.Scope

import payment.PaymentProviderService

import us.calrivo.core.ScopeReadOnlyProperty

class PaymentProviderSelectionFragment : Fragment() {

    /**
     * `service` below builds its delegate from this scope while the fragment is being constructed,
     * so this declaration must stay above it.
     */
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    /**
     * `title`, `uiItems` and `selectedProviderType` are all read from this object while the screen
     * is composed.
     */
    private val viewModel: PaymentProviderSelectionViewModel by navArgs()

    private val service: PaymentProviderService by scope.inject()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = composeView(this) {
            AppTheme {
                Scaffold(
                    topBar = {
                        CenterAlignedTopAppBar(
                            title = { Text(text = viewModel.title) },
                            navigationIcon = {
                                IconButton(onClick = { (service::onBackClicked)() }) {
                                    Icon(
                                        imageVector = Icons.AutoMirrored.Default.ArrowBack,
                                        contentDescription = null,
                                    )
                                }
                            },
                        )
                    },
                    containerColor = MarketAppTheme.colorScheme.background,
                ) {
                    // Only the Scaffold's top inset is applied, so the content starts below the
                    // top bar. The bottom inset is not used.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(top = it.calculateTopPadding()),
                    ) {
                        // Leading gap above the first row.
                        Spacer(modifier = Modifier.height(MarketAppTheme.space.large))

                        // Each row is keyed by its `providerType`. Compose then tracks a row's
                        // state by its provider and not by its position in the list.
                        viewModel.uiItems.forEach { item ->
                            key(item.providerType) {
                                // A row is checked when its `providerType` equals
                                // `viewModel.selectedProviderType`. For example, if the selection
                                // is type X, only rows of type X appear checked.
                                PaymentProviderSelectionItem(
                                    modifier = Modifier.fillMaxWidth(),
                                    item = item,
                                    checked = item.providerType == viewModel.selectedProviderType,
                                    onClick = { viewModel.onPaymentProviderClicked(item) },
                                )

                                // A gap follows every row, including the last one. Together with
                                // the spacer below, this leaves two large gaps at the bottom.
                                Spacer(modifier = Modifier.height(MarketAppTheme.space.large))
                            }
                        }

                        Spacer(modifier = Modifier.height(MarketAppTheme.space.large))
                    }
                }
            }
        }
}
