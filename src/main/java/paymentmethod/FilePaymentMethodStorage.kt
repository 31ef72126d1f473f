/*
 * Stores the selected default payment method as a JSON file in the directory held by filesDir, and
 * deletes that file on cancel. A selection maps the domain entity to the data model, encodes it
 * with the JSON converter, writes it to the file, and keeps it in memory as a one-element list.
 */
package paymentmethod

import app.file.FileWriter
import app.paymentmethod.api.PaymentMethodCallbacks
import serialization.json.JsonConverter
import timer.ValueHolder
import java.io.File
import us.calrivo.paymentmethod.data.model.PaymentMethodModel
import us.calrivo.paymentmethod.data.model.PaymentMethodModel.PaymentMethodType
import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity

class FilePaymentMethodStorage (
    private val filesDir: ValueHolder<File>,
    private val jsonSerializer: JsonConverter
) : PaymentMethodCallbacks {

    private lateinit var paymentMethods: List<PaymentMethodModel>

    override fun onCancel() {
        // The directory is read from the holder on each call. The file name must stay the same as
        // the one written on selection, or cancel would miss the stored file.
        File(filesDir.get(), "calrivo.default_payment_method").delete()
    }

    override fun onPaymentMethodSelected(paymentMethodEntity: PaymentMethodEntity) {
        val paymentMethodModel = PaymentMethodModel(
            id = paymentMethodEntity.id,
            type = when (paymentMethodEntity.type) {
                PaymentMethodEntity.PaymentMethodEntityType.VISA -> PaymentMethodType.VISA
                PaymentMethodEntity.PaymentMethodEntityType.MASTER_CARD -> PaymentMethodType.MASTER_CARD
                PaymentMethodEntity.PaymentMethodEntityType.MIR -> PaymentMethodType.MIR
                PaymentMethodEntity.PaymentMethodEntityType.MAESTRO -> PaymentMethodType.MAESTRO
                PaymentMethodEntity.PaymentMethodEntityType.UNKNOWN -> PaymentMethodType.UNKNOWN
            },
            addedAt = paymentMethodEntity.addedAt,
            last4Number = paymentMethodEntity.last4Number,
            primary = paymentMethodEntity.primary,
        )
        val json = jsonSerializer.encode(PaymentMethodModel::class, paymentMethodModel)
        FileWriter.write(File(filesDir.get(), "calrivo.default_payment_method"), json)

        paymentMethods = listOf(paymentMethodModel)
    }
}
