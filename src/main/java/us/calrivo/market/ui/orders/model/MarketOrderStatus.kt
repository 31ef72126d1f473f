/*
 * Gives each order state a fixed icon and title resource, plus a theme colour resolved during
 * composition.
 */
package us.calrivo.market.ui.orders.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import theme.ArfraColors

import us.calrivo.R

enum class MarketOrderStatus(@DrawableRes val iconResId: Int, @StringRes val titleResId: Int) {
    PENDING(R.drawable.ic_order_status_pending_16, R.string.market_order_status_pending),
    SUCCESS(R.drawable.ic_order_status_success_16, R.string.global_success),
    DECLINED(R.drawable.ic_order_status_declined_16, R.string.market_order_status_declined);

    val color: Color
        @Composable get() = when (this) {
            PENDING -> ArfraColors.color.tint33
            SUCCESS -> ArfraColors.color.success
            DECLINED -> ArfraColors.color.error
        }
}
