/*
 * Shared least-recently-used cache holding up to 12 typefaces, keyed by string.
 */
package ly.img.android.pesdk.utils

import android.graphics.Typeface
import android.util.LruCache

val typefaceCache = LruCache<String, Typeface>(12)
