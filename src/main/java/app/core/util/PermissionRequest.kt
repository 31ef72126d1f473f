package app.core.util

/**
 * The editor's runtime permission requests that wait for their result: [PermissionRequestTask]
 * puts a [Listener] under the request code it asks with, and the activity's
 * onRequestPermissionsResult takes it out again and tells its [Callback] the answer.
 */
object PermissionRequest {

    /** Told once whether the asked permissions were all granted. */
    interface Callback {
        fun permissionGranted()

        fun permissionDenied()
    }

    /** One request waiting for its result. */
    class Listener(val callback: Callback?)

    /** The requests waiting for their result, by request code. */
    @JvmField
    val pending = HashMap<Int, Listener>()
}
