/*
 * Holds the account screen state of phone number, email and screen name, produced by
 * AccountReducer. Equality, hashing and toString cover all three fields, so states differing in
 * any field are unequal.
 */
package app.account

import app.mvi.UiState2

public class ManageAccountState(
    public val phoneNumber: String,
    public val email: String,
    public val screenName: String,
) : UiState2 {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ManageAccountState) return false

        if (phoneNumber != other.phoneNumber) return false
        if (email != other.email) return false
        if (screenName != other.screenName) return false

        return true
    }

    /**
     * Folds the three field hashes in declaration order with multiplier 31, matching the fields
     * compared in equals.
     */
    public override fun hashCode(): Int {
        var result = phoneNumber.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + screenName.hashCode()
        return result
    }

    public override fun toString(): String {
        return "ManageAccountState(" +
                "phoneNumber=$phoneNumber, " +
                "email=$email, " +
                "screenName=$screenName" +
                ")"
    }
}
