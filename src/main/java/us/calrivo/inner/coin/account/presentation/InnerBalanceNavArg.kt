/*
 * Carries one inner coin balance between screens as a Parcelable: the amount, the coin, an
 * optional fiat exchange rate and a flag that enables the coin actions.
 */
package us.calrivo.inner.coin.account.presentation

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize
import us.calrivo.cheelee.coreui.currency.rate.FiatCurrencyExchangeRateNavArgs
import us.calrivo.cheelee.domain.entity.InnerCoin

/**
 * Parcelize generates the parcel code from the constructor properties.
 */
@Parcelize
data class InnerBalanceNavArg(
    val amount: BigDecimal,
    val coin: InnerCoin,
    val currencyRate: FiatCurrencyExchangeRateNavArgs?,
    val coinActionsEnabled: Boolean,
) : Parcelable
