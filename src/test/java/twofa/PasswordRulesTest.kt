/*
 * Checks ValidatePasswordStrengthUseCase on sample passwords, and PasswordReducer on a sequence of
 * input actions. The reducer steps receive the use case's result through UpdateChecks, together
 * with whether both new fields match. After each step the test reads the save button state.
 */
package twofa

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import password.validation.PasswordStrength
import password.validation.PasswordValidationEntity
import twofa.domain.PasswordPatterns
import twofa.domain.ValidatePasswordStrengthUseCase
import twofa.password.PasswordChangeState
import twofa.password.PasswordInputAction
import twofa.password.PasswordReducer
import ui.password.PasswordInputState
import us.calrivo.twofa.domain.entity.PasswordValidationCondition
import us.calrivo.ui.entity.button.ButtonState

/** The rules a new 2FA password is checked by, and when the change-password screen lets it be saved. */
class PasswordRulesTest {

    /**
     * A bound reference, so each validate(text) call goes to one use case instance.
     */
    private val validate = ValidatePasswordStrengthUseCase(PasswordPatterns())::validate

    /**
     * Collects the checks whose condition succeeded, so the tests compare sets and ignore order.
     */
    private fun PasswordValidationEntity.passed() =
        conditions.filter { it.isSuccess }.map { it.check }.toSet()

    @Test
    fun strengthIsTheFirstTierWhoseRequirementsAllHold() {
        // Eight characters with an uppercase letter, lowercase letters, a digit and "!" give the
        // 6-to-10 weak tier.
        assertEquals(PasswordStrength.WeakStrength.Weak6To10Strength.instance, validate("Abcdef1!").strength)
        // Twelve characters with uppercase, lowercase and digits land in the 12-to-40 medium tier.
        assertEquals(PasswordStrength.MediumStrength.Medium12To40Strength.instance, validate("Abcdefghij12").strength)
        // Six lowercase letters plus one digit give the strong-lower tier.
        assertEquals(PasswordStrength.StrongStrength.StrongLowerStrength.instance, validate("abcdef1").strength)
        assertEquals(PasswordStrength.EmptyStrength.instance, validate("").strength)
        // Only the subtype of InvalidStrength is checked, not its contents.
        assertTrue(validate("abc").strength is PasswordStrength.InvalidStrength)
    }

    @Test
    fun conditionsFollowTheChosenStrength() {
        // "Abcdef1!" meets every condition the enum defines.
        assertEquals(PasswordValidationCondition.values().toSet(), validate("Abcdef1!").passed())
        // An empty password meets no condition at all.
        assertEquals(emptySet<PasswordValidationCondition>(), validate("").passed())
        // Too short and no digits: only the letters are met, read from the measured set.
        assertEquals(setOf(PasswordValidationCondition.CONTAINS_LATIN_CHARACTERS), validate("abc").passed())
        // Over 40 characters meets no length range.
        assertTrue(PasswordValidationCondition.VALID_LENGTH !in validate("Abcdef1!".repeat(6)).passed())
    }

    @Test
    fun saveIsActiveOnlyForAValidOldPasswordAndAMatchingValidNewOne() {
        val reduce = PasswordReducer()
        val empty = PasswordInputState("", false, false)
        // Every field starts empty, with save disabled.
        var state = PasswordChangeState(empty, empty, empty, ButtonState.DISABLED, PasswordValidationEntity(), "Change_Password")

        state = reduce(state, PasswordInputAction.OldPasswordInputChanged("old-secret"))
        state = reduce(state, PasswordInputAction.NewPasswordInputChanged("Abcdef1!"))
        state = reduce(state, PasswordInputAction.RepeatPasswordInputChanged("Abcdef1?"))
        // The new fields differ only in "!" against "?". isPasswordSame false therefore keeps save
        // off and flags the repeat field.
        state = reduce(state, PasswordInputAction.UpdateChecks(validate("Abcdef1!"), isPasswordSame = false))
        assertEquals(ButtonState.DISABLED, state.saveButtonState)
        assertTrue(state.secondInputState.isError)

        state = reduce(state, PasswordInputAction.RepeatPasswordInputChanged("Abcdef1!"))
        state = reduce(state, PasswordInputAction.UpdateChecks(validate("Abcdef1!"), isPasswordSame = true))
        // The old field is filled, the new one is valid and both new fields match; only all three
        // together turn save on.
        assertEquals(ButtonState.ACTIVE, state.saveButtonState)

        // The server said the old password is wrong: saving stops until it is edited.
        state = reduce(state, PasswordInputAction.ClearOldPassword)
        assertEquals(ButtonState.DISABLED, state.saveButtonState)
        state = reduce(state, PasswordInputAction.OldPasswordInputChanged("old-secret2"))
        // Editing the old field turns save back on, because the other checks still hold.
        assertEquals(ButtonState.ACTIVE, state.saveButtonState)

        // A weak new password keeps save off even when both fields match.
        state = reduce(state, PasswordInputAction.UpdateChecks(validate("abc"), isPasswordSame = true))
        // Only the checks change here; the old password and the matching flag stay as they were in
        // the active step.
        assertEquals(ButtonState.DISABLED, state.saveButtonState)
    }
}
