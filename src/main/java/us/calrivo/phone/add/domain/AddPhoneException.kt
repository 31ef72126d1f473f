/*
 * Four sealed unchecked failures for adding a phone, so a when over them can list every case.
 */
package us.calrivo.phone.add.domain

sealed class AddPhoneException: RuntimeException() {

    class UserDeletedException: AddPhoneException()

    class UserNotFoundException: AddPhoneException()

    class AlreadyUsedPhoneException: AddPhoneException()

    class InvalidPhoneException: AddPhoneException()
}
