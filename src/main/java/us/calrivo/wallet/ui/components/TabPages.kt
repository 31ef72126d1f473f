/*
 * Two wallet tab pages, each mapped to a tab entity that holds its label's string resource.
 */
package us.calrivo.wallet.ui.components

import tablayout.TabLayoutUiEntity

import us.calrivo.R

enum class TabPages {
    INTERNAL,
    EXTERNAL;

    /**
     * Private, so only code inside this enum can call it.
     */
    private fun toTabLayoutUiEntity(): TabLayoutUiEntity.StringResource =
        TabLayoutUiEntity.StringResource(
            when (this) {
                INTERNAL -> R.string.internal_wallet_tab_name
                EXTERNAL -> R.string.external_wallet_tab_name
            }
        )

    companion object {
    }
}
