package common

/**
 * Runtime checks on values handed between components.
 */
class Assertions {
    companion object {
        /** Fails with IllegalStateException when [value] is missing. */
        @JvmStatic
        fun verify(value: Any?) {
            checkNotNull(value) { "Required value is missing" }
        }
    }
}
