/*
 * Carries an exchange rate and a fiat amount between screens as a Parcelable. writeToParcel writes
 * both BigDecimals as serializables, and NavArgsCreator reads them back in the same order. Android
 * finds NavArgsCreator through the CREATOR field.
 */
package us.calrivo.cheelee.coreui.currency.rate

import android.os.Parcel
import android.os.Parcelable
import exchange.FiatExchangeRateEntity
import java.math.BigDecimal

data class FiatCurrencyExchangeRateNavArgs(
    val exchangeRate: BigDecimal,
    val fiatAmount: BigDecimal,
) : Parcelable {

    /**
     * Copies both values from the exchange entity unchanged.
     */
    constructor(entity: FiatExchangeRateEntity) : this(
        exchangeRate = entity.exchangeRate,
        fiatAmount = entity.fiatAmount,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // Keep this order, rate then amount: createFromParcel reads them back in exactly this
        // sequence, and swapping one side silently exchanges the two values.
        writeSerializable(exchangeRate)
        writeSerializable(fiatAmount)
    }

    class NavArgsCreator : Parcelable.Creator<FiatCurrencyExchangeRateNavArgs> {
        override fun createFromParcel(parcel: Parcel): FiatCurrencyExchangeRateNavArgs =
            FiatCurrencyExchangeRateNavArgs(
                exchangeRate = parcel.readSerializable() as BigDecimal,
                fiatAmount = parcel.readSerializable() as BigDecimal,
            )

        override fun newArray(size: Int): Array<FiatCurrencyExchangeRateNavArgs?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable mechanism
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FiatCurrencyExchangeRateNavArgs> = FiatCurrencyExchangeRateNavArgs.NavArgsCreator()
    }
}
