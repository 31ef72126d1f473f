/*
 * Names the two phone confirmation channels, SMS and call, and converts each one-to-one to its
 * domain counterpart.
 */
package us.calrivo.phone.verification.controller

import us.calrivo.phone.verification.domain.PhoneConfirmTypeEntity

enum class PhoneConfirmType {
    Sms, Call;

    fun toDomain(): PhoneConfirmTypeEntity =
        when (this) {
            Sms -> PhoneConfirmTypeEntity.Sms
            Call -> PhoneConfirmTypeEntity.Call
        }
}
