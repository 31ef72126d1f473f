package us.calrivo.app.payment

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
     * The flag lives only in this instance, so a recreated fragment starts the payment again on
     * its next resume.
     */
    private var paymentRequested: Boolean = false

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
