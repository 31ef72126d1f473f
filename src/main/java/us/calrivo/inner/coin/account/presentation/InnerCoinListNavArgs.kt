/*
 * Passes a list of balance arguments, plus the coin to select, as one Parcelable navigation
 * argument.
 */
package us.calrivo.inner.coin.account.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import us.calrivo.cheelee.domain.entity.InnerCoin

@Parcelize
data class InnerCoinListNavArgs(
    val balancesList: List<InnerBalanceNavArg>,
    val selectedCoin: InnerCoin,
) : Parcelable
