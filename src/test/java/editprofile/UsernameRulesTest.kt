/*
 * Drives the edit-profile screen's reducer through an ActionDispatcher over one ObservableState,
 * then reads that state back to check how a typed user name is validated and when leaving needs
 * confirmation. Typing goes through ValidateProfileTextSideEffect with UsernamePatterns, which
 * dispatches into the same store the assertions read. Leaving goes through
 * UnchangedProfileHandler, whose navigation effects land in a plain list. JUnit builds a new
 * instance for each test method, so each test starts from the blank state below.
 */
package editprofile

import app.mvi.EffectHandler
import app.profile.UnchangedProfileHandler
import app.profile.ValidateProfileTextSideEffect
import app.store.ObservableState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import profile.UsernamePatterns
import textinput.EmailValidation
import udf.composite.ActionDispatcher
import us.calrivo.edit.profile.domain.entity.ProfileText
import us.calrivo.edit.profile.domain.entity.ProfileTextValidationError
import us.calrivo.entity.Gender
import us.calrivo.ui.entity.button.ButtonState

/** The rules a typed user name is checked by on the edit-profile screen, and the leave-without-saving check. */
class UsernameRulesTest {

    // The screen's first state, as its Koin definition builds it.
    private val state = ObservableState(
        EditProfileState(
            EditProfileEntityUi("", "", "", Gender.UNSELECTED, null, null), "", Gender.UNSELECTED, null,
            ButtonState.ACTIVE, false,
            EditProfileState.ProfileFieldState(maxChars = 50, type = ProfileText.Name),
            EditProfileState.ProfileFieldState(maxChars = 25, isRequired = true, type = ProfileText.UserName),
            EditProfileState.ProfileFieldState(maxChars = 150, type = ProfileText.Bio),
            emptyList(), "MyProfile_Edit",
        )
    )
    /**
     * The dispatcher applies EditProfileReducer to `state`, so every side effect built here writes
     * to the same state the assertions read.
     */
    private val dispatcher = ActionDispatcher(state, EditProfileReducer)
    /**
     * Collects every effect in the order it was sent, so a test can compare the whole list at
     * once.
     */
    private val effects = ArrayList<EditProfileEffect>()
    private val effectHandler = object : EffectHandler<EditProfileEffect> {
        // Only records the effect and performs no navigation, so the test sees exactly what the
        // handler asked for.
        override suspend fun handleEffect(effect: EditProfileEffect) { effects += effect }
    }

    /**
     * Builds a fresh validation side effect for each call and runs it to completion with
     * runBlocking, so the state is updated before the next assertion; only the store carries
     * anything between calls.
     */
    private fun type(text: String, field: ProfileText = ProfileText.UserName) = runBlocking {
        ValidateProfileTextSideEffect(dispatcher, UsernamePatterns).handle(EditProfileEvent.OnProfileTextChanged(text, field))
    }

    @Test
    fun userNameNeedsThreeCharsOfLettersDigitsDotOrUnderscore() {
        type("ab")
        // Two characters are below the three-character minimum, so the length error is the only
        // entry.
        assertEquals(listOf(ProfileTextValidationError.NotEnoughLength), state.getState().userNameValidationError)
        // A failed check marks the field's input as Invalid as well as filling the error list.
        assertTrue(state.getState().userNameInputState.inputState.validation is EmailValidation.Invalid)

        // "a b!" has four characters, which is long enough, but the space and '!' are not letters,
        // digits, a dot or an underscore.
        type("a b!")
        assertEquals(listOf(ProfileTextValidationError.ContainsInvalidChars), state.getState().userNameValidationError)

        // A single accented letter fails both rules, and the errors come in length-then-characters
        // order.
        type("é")
        assertEquals(
            listOf(ProfileTextValidationError.NotEnoughLength, ProfileTextValidationError.ContainsInvalidChars),
            state.getState().userNameValidationError,
        )

        // Eleven characters of letters, a dot, an underscore and digits pass every rule, so the
        // list is empty and the text is stored.
        type("john.doe_42")
        assertEquals(emptyList<ProfileTextValidationError>(), state.getState().userNameValidationError)
        assertEquals("john.doe_42", state.getState().userNameInputState.inputState.text)
        // With no errors the validation goes back to EmailField.
        assertTrue(state.getState().userNameInputState.inputState.validation is EmailValidation.EmailField)

        // Past its 25-char limit the field keeps its previous text.
        type("a".repeat(26))
        // 26 characters exceed the maxChars of 25 set in the first state.
        assertEquals("john.doe_42", state.getState().userNameInputState.inputState.text)

        // Other fields are not checked against the user-name rules.
        type("J", ProfileText.Name)
        // One character would fail the three-character minimum if the user-name rules applied
        // here, yet it is stored.
        assertEquals("J", state.getState().nameInputState.inputState.text)
        assertTrue(state.getState().nameInputState.inputState.validation is EmailValidation.EmailField)
    }

    @Test
    fun leavingAsksFirstOnlyWhenSomethingWasEdited() = runBlocking {
        // The handler reads `state` to decide and sends its navigation through `effectHandler`
        // into `effects`.
        val leave = UnchangedProfileHandler(dispatcher, effectHandler, state)
        // Initialize loads a saved profile, so the screen starts with nothing edited.
        dispatcher.dispatch(EditProfileAction.Initialize(EditProfileEntityUi("Jo", "jo_1", "", Gender.MALE, "avatar.jpg", null)))

        // With nothing changed, the handler navigates back at once and raises no alert.
        leave.handle(EditProfileEvent.OnBioClicked)
        assertEquals(listOf<EditProfileEffect>(EditProfileEffect.NavigateBack), effects)
        assertFalse(state.getState().showExitWithoutSaveAlert)

        // Changing the user name from "jo_1" to "jo_2" counts as an edit.
        type("jo_2")
        leave.handle(EditProfileEvent.OnBioClicked)
        // The count stays at one because the second attempt sends no NavigateBack and raises the
        // alert instead.
        assertEquals(1, effects.size)
        assertTrue(state.getState().showExitWithoutSaveAlert)
    }
}
