package app.ui.text

import android.os.StrictMode

/**
 * Thread priority and optional StrictMode policy that ActionRunnable applies before it runs a
 * wrapped runnable.
 */
internal class ThreadSettings(val priority: Int, val policy: StrictMode.ThreadPolicy?)
