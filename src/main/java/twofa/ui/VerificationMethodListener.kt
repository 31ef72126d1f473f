package twofa.ui

import us.calrivo.entity.verification.VerificationMethod

/**
 * Receives the verification method chosen in the two-factor dialog.
 */
interface VerificationMethodListener {
    /**
     * Called once per confirmed choice in a two-factor alert.
     */
    fun onMethodSelected(method: VerificationMethod)
}
