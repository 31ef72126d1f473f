package handwriting

import android.os.Build

/**
 * SDK_INT is read once, when the object is first accessed.
 */
internal object HandwritingSupport {
    /**
     * True when running on API level 34 or above.
     */
    val isAtLeastApi34 = Build.VERSION.SDK_INT >= 34
}
