/*
 * Navigates to payment with the link stored under "payment_link"; the link is passed as given,
 * with no checks on its form.
 */
package app.navigation2

import us.calrivo.app.R
import android.os.Bundle
import androidx.navigation.NavDirections

public data class ToPaymentAction(
  public val paymentLink: String,
) : NavDirections {
  public override val actionId: Int
    get() = R.id.to_payment

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("payment_link", this.paymentLink)
      return result
    }
}
