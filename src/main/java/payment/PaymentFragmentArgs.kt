/*
 * Holds the payment link navigation argument and reads it from a Bundle, failing when the key is
 * absent or its value is null.
 */
package payment

import android.os.Bundle
import androidx.navigation.NavArgs

data class PaymentFragmentArgs(
  val paymentLink: String
) : NavArgs {
  override fun toString(): String = "PaymentFragmentArgs(paymentLink=$paymentLink)"

  override fun hashCode(): Int = paymentLink.hashCode()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as PaymentFragmentArgs

    if (paymentLink != other.paymentLink) return false

    return true
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PaymentFragmentArgs {
      // The class loader is set before any read so unparcelling resolves classes from this app's
      // loader.
      bundle.classLoader = PaymentFragmentArgs::class.java.classLoader
      val __paymentLink : String?
      if (bundle.containsKey("payment_link")) {
        __paymentLink = bundle.getString("payment_link")
        // A key present with a null value is rejected separately from a missing key, each with its
        // own message.
        if (__paymentLink == null) {
          throw IllegalArgumentException("Argument \"payment_link\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"payment_link\" is missing and does not have an android:defaultValue")
      }
      return PaymentFragmentArgs(__paymentLink)
    }
  }
}
