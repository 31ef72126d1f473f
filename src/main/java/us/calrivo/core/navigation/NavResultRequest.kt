/*
 * Holds one string key, usable with kotlinx.serialization and as a Parcelable.
 */
package us.calrivo.core.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
class NavResultRequest(val key: String) : Parcelable
