/*
 * A process-wide relay for payment status: updateStatus emits each status from a coroutine on the
 * IO dispatcher, and any collector receives it through statusFlow.
 */
package app.payments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import us.calrivo.paymentmethod.controller.PaymentStatus
import us.calrivo.paymentmethod.controller.PaymentType

object PaymentObserver {

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * There is no replay or buffer, so a status emitted while nobody collects is lost.
     */
    private val statusChannel: MutableSharedFlow<PaymentStatus> = MutableSharedFlow()

    val statusFlow = statusChannel.asSharedFlow()

    var paymentType: PaymentType = PaymentType.NONE

    fun updateStatus(status: PaymentStatus) {
        scope.launch { statusChannel.emit(status) }
    }
}
