package app.profile.ui2


// One class serves several click callbacks; id picks the body that runs.
class OnClickAction(
    private val id: Int,
    private val onClick: (Boolean) -> Unit,
) : () -> Unit {

    /**
     * Id 0 passes false to onClick.
     */
    override fun invoke() {
        when (id) {
            0 -> onClick(false)
            // Other ids (the primary-action helper) had no caller and were dropped.
            else -> throw IllegalArgumentException("No click action for id $id")
        }
    }

}
