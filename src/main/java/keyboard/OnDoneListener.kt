package keyboard

/**
 * Told when the user finishes typing with the keyboard's Done action.
 */
fun interface OnDoneListener {
    fun onDone()
}
