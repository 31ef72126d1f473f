/*
 * Carries one inner coin transaction between screens as a Parcelable. Parcelize generates the
 * parceling for each field except the kotlinx Instant date, which it cannot write itself. The
 * nested parceler writes that date as a serializable java.time.Instant and reads it back in the
 * same form.
 */
package us.calrivo.inner.coin.account.presentation

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.datetime.Instant
import kotlinx.datetime.toJavaInstant
import kotlinx.datetime.toKotlinInstant
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith
import us.calrivo.cheelee.coreui.currency.rate.FiatCurrencyExchangeRateNavArgs
import us.calrivo.cheelee.domain.entity.InnerCoin
import us.calrivo.cheelee.domain.entity.TransactionDirection
import us.calrivo.cheelee.domain.entity.TransactionError
import us.calrivo.cheelee.domain.entity.TransactionStatusEntity
import us.calrivo.inner.coin.transactions.domain.entity.InnerCoinTransactionCategory

@Parcelize
data class ParcelableInnerCoinTransactionEntity(
    val id: String,
    val direction: TransactionDirection,
    val date: @WriteWith<KotlinInstantParceler> Instant,
    val amount: BigDecimal,
    val transactionHash: String?,
    val fromWalletAddress: String?,
    val toWalletAddress: String?,
    val error: TransactionError?,
    val innerCoin: InnerCoin,
    val type: InnerCoinTransactionCategory,
    val status: TransactionStatusEntity,
    val nftId: String?,
    val exchangeOrderId: String?,
    val currencyRate: FiatCurrencyExchangeRateNavArgs?,
) : Parcelable {

    // Parcels the kotlinx Instant as its serializable java.time counterpart
    object KotlinInstantParceler : Parceler<Instant> {

        /**
         * Reads back what write stored. If the value is null or not a java.time.Instant, the safe
         * cast yields null and error throws IllegalStateException.
         */
        override fun create(parcel: Parcel): Instant {
            return parcel.readSerializable()
                .let { it as? java.time.Instant }
                ?.toKotlinInstant()
                ?: error("Unable to read java Instant")
        }

        /**
         * java.time.Instant is Serializable, so the full timestamp survives the round trip through
         * the parcel.
         */
        override fun Instant.write(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(toJavaInstant())
        }
    }
}
