package callback

/** The click of a result screen's button. */
fun interface ResultCallback {
    fun onClick()
}
