/*
 * Profile data with counters, gender and private fields such as birth date, masked phone, masked
 * email and a two-factor flag; nullable fields may be absent.
 */
package app.session

import app.stats.Counters
import kotlinx.datetime.LocalDate
import us.calrivo.entity.Gender

data class MyProfileEntity(
    val id: String,
    val userName: String,
    val personName: String?,
    val bio: String?,
    val avatarUrl: String?,
    val avatarBackgroundUrl: String?,
    val counters: Counters,
    val isIdentityConfirmed: Boolean,
    val gender: Gender,
    val dateOfBirth: LocalDate?,
    val maskedPhone: String?,
    val maskedEmail: String?,
    val is2FAEnabled: Boolean,
)
