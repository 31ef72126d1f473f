// Stand-in for the editor SDK's time unit conversion (ly.img.android.pesdk.utils.convert), not
// served here.
package ly.img.android.pesdk.utils

import java.util.concurrent.TimeUnit

fun convert(value: Long, from: TimeUnit, to: TimeUnit): Long = to.convert(value, from)
