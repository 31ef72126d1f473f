package us.calrivo.phone.verification.domain

enum class PhoneConfirmTypeEntity {
    Sms, Call
}
