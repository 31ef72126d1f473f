/*
 * One-off UI effects reporting either a password hash or a failure wrapped in CommonException.
 */
package password.validation2

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed class PasswordResult : UiEffect {
    data class Success(val hash: String) : PasswordResult()
    data class PasswordException(val error: CommonException) : PasswordResult()
}
