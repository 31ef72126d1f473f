package us.calrivo.app.instruction.challenge.ui

/**
 * The banner content's give-up action: closes the banner instruction sheet it was made for.
 */
class BannerDismissReference(private val fragment: BannerInstructionFragment) : () -> Unit {
    override fun invoke() {
        fragment.dismiss()
    }
}
