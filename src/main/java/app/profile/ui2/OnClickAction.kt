package app.profile.ui2

import us.calrivo.twofa.ui.password.create.sendPrimaryAction

// One class serves several click callbacks; id picks the body that runs.
class OnClickAction(
    private val id: Int,
    private val onClick: (Boolean) -> Unit,
) : () -> Unit {

    /**
     * Id 0 passes false to onClick; any other id goes through sendPrimaryAction instead.
     */
    override fun invoke() {
        when (id) {
            0 -> onClick(false)
            else -> onClick.sendPrimaryAction()
        }
    }

}
