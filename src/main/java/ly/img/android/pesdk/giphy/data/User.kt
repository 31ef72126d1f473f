/*
 * Holds one Giphy user's profile fields; every property is nullable, so a missing value stays
 * null.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class User(val avatarUrl: String?,
                val bannerImage: String?,
                val bannerUrl: String?,
                val description: String?,
                val displayName: String?,
                val instagramUrl: String?,
                val isVerified: Boolean?,
                val profileUrl: String?,
                val username: String?,
                val websiteUrl: String?)
