package us.calrivo.app.payment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.extensions.popBackStackSafely
import org.koin.android.ext.android.inject
import payment.PaymentFragmentArgs
import linkopener.ProfileRepository

class PaymentFragment : Fragment() {

    private val args by navArgs<PaymentFragmentArgs>()
    private val paymentController: ProfileRepository by inject()
    /**
     * The flag is kept in the saved instance state, so a recreated fragment does not start the
     * payment again on its next resume.
     */
    private var paymentRequested: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paymentRequested = savedInstanceState?.getBoolean(KEY_PAYMENT_REQUESTED) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_PAYMENT_REQUESTED, paymentRequested)
    }

    private companion object {
        private const val KEY_PAYMENT_REQUESTED = "payment_requested"
    }

    override fun onResume() {
        super.onResume()
        // The payment was already started once, so coming back here closes the screen.
        if (paymentRequested) {
            popBackStackSafely()
        } else {
            // The callback closes the screen only when the status is true; a false status leaves
            // it open until the next resume.
            paymentController.requestPayment(args.paymentLink) { paymentStatus ->
                if (paymentStatus) popBackStackSafely()
            }
            paymentRequested = true
        }
    }
}
