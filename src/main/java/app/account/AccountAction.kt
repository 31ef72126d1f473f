/*
 * Declares the one account action, which carries the phone number and email that AccountReducer
 * copies into ManageAccountState; the action type also implements ViewState.
 */
package app.account

import app.mvi.ViewState

public sealed interface AccountAction : ViewState {

    public class AccountInfoInitialized(
        public val number: String,
        public val email: String,
    ) : AccountAction {
        /**
         * Value equality over both strings, so two actions with equal number and email compare
         * equal.
         */
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AccountInfoInitialized) return false

            if (number != other.number) return false
            if (email != other.email) return false

            return true
        }

        public override fun hashCode(): Int {
            var result = number.hashCode()
            result = 31 * result + email.hashCode()
            return result
        }

        public override fun toString(): String {
            return "AccountInfoInitialized(" +
                    "number=$number, " +
                    "email=$email" +
                    ")"
        }
    }

}
