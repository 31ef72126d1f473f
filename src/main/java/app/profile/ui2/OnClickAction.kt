package app.profile.ui2


// One class serves several click callbacks; id picks the body that runs.
class OnClickAction(
    private val id: Int,
    private val onClick: (Boolean) -> Unit,
) : () -> Unit {

    /**
     * Id 0 passes false to onClick, id 1 true.
     */
    override fun invoke() {
        when (id) {
            0 -> onClick(false)
            // Id 1 (the follow button) passes true.
            1 -> onClick(true)
            else -> throw IllegalArgumentException("No click action for id $id")
        }
    }

}
