/*
 * Parcelable base requiring a source Uri and optional display name.
 */
package com.fenriro.sdk.core.media.gallery

import android.net.Uri
import android.os.Parcelable

abstract class SimpleGalleryResource : Parcelable {
    abstract val sourceUri: Uri
    abstract val displayName: String?
}
