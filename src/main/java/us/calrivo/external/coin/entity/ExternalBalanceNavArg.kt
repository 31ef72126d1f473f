/*
 * Hand-written Parcelable holding an amount, a coin and an optional currency rate. writeToParcel
 * and the nested creator handle the fields in one fixed order. The companion's CREATOR field is
 * the one Android looks up when it unparcels.
 */
package us.calrivo.external.coin.entity

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import us.calrivo.cheelee.coreui.currency.rate.FiatCurrencyExchangeRateNavArgs
import us.calrivo.cheelee.domain.entity.ExternalCoin

data class ExternalBalanceNavArg(
    val amount: BigDecimal,
    val coin: ExternalCoin,
    val currencyRate: FiatCurrencyExchangeRateNavArgs?,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The order written here must match createFromParcel exactly: the BigDecimal as
            // Serializable, then the coin by enum name, then the nullable rate.
            writeSerializable(amount)
            writeString(coin.name)
            writeParcelable(currencyRate, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class ExternalBalanceNavArgCreator : Parcelable.Creator<ExternalBalanceNavArg> {
        override fun createFromParcel(parcel: Parcel): ExternalBalanceNavArg {
            return with(parcel) {
                // The coin comes back through valueOf, so a null name or a name unknown to
                // ExternalCoin throws instead of returning a value.
                ExternalBalanceNavArg(
                    amount = readSerializable() as BigDecimal,
                    coin = ExternalCoin.valueOf(readString()!!),
                    currencyRate = readParcelable(ExternalBalanceNavArg::class.java.classLoader),
                )
            }
        }

        override fun newArray(size: Int): Array<ExternalBalanceNavArg?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ExternalBalanceNavArg> = ExternalBalanceNavArgCreator()
    }
}
