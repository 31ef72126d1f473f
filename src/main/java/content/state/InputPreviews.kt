/*
 * Builds fixed sample renderings of the app's input components. Each sample is its own object
 * whose composable invoke() makes one call with hard-coded state. The objects share no state. Each
 * creates its own FocusRequester and passes no-op lambdas, so typing or clicking in a rendered
 * sample changes nothing. Variants of the same component mostly differ in InputStatus (Default,
 * Disabled or Error) and in whether text, a description or a limit is supplied.
 */
package content.state

import amountfield.AmountField
import amountfield.NonEmptyValidator
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import buttonfield.ButtonTextField
import codeinput.AdminCodeContent
import country.CountryCode
import inputstate.InputLines
import inputstate.InputState
import inputstate.InputStatus
import kotlin.time.Duration
import ui.password.PasswordInputState
import app.input.password.PasswordInput
import app.countrycode2.PhoneInput
import textinput.TextInput
import us.calrivo.ui.entity.button.ButtonState
import z1.s0_2

// Sample content for each input component.
object InputPreviews {
    /**
     * Text field with the four-character value "text", a description and a Range(1, 10) limit, in
     * Default status.
     */
    object TextLimitPreview {
        @Composable
        operator fun invoke() {
            // Named arguments are used here, so a call may leave out description and limit, as
            // TextPreview does, and take the defaults that TextInput declares.
            TextInput(
                onValueChange = {},
                placeholder = "Placeholder",
                inputState = InputState.Text(InputStatus.Default(false), "text"),
                description = InputDescription.Text("description"),
                limit = Limit.Range(1, 10),
            )
        }

    }

    /**
     * Emits nothing; it is passed as the footer lambda of TitledPreviewA, so that sample renders
     * with an empty footer slot.
     */
    object EmptyPreviewA {
        @Composable
        operator fun invoke() {
        }

    }

    object TitledPreviewA {
        @Composable
        operator fun invoke() {
            // The Code state gets 6 as its first argument and three characters of value. loading
            // and timer are fixed, so the sample never changes over time.
            AdminCodeContent(
                title = "Title",
                subtitle = "Subtitle",
                onValueChange = {},
                focusRequester = FocusRequester(),
                inputState = InputState.Code(6, InputStatus.Disabled, "123"),
                description = InputDescription.Text("Description"),
                footer = { EmptyPreviewA() },
                loading = false,
                timer = Duration.ZERO,
            )
        }

    }

    /**
     * Empty footer content for TitledPreviewB, matching EmptyPreviewA.
     */
    object EmptyPreviewB {
        @Composable
        operator fun invoke() {
        }

    }

    /**
     * Same as TitledPreviewA except the code state is Error(false) instead of Disabled.
     */
    object TitledPreviewB {
        @Composable
        operator fun invoke() {
            AdminCodeContent(
                title = "Title",
                subtitle = "Subtitle",
                onValueChange = {},
                focusRequester = FocusRequester(),
                inputState = InputState.Code(6, InputStatus.Error(false), "123"),
                description = InputDescription.Text("Description"),
                footer = { EmptyPreviewB() },
                loading = false,
                timer = Duration.ZERO,
            )
        }

    }

    object ButtonPreview {
        @Composable
        operator fun invoke() {
            // Positional arguments, so their order must follow ButtonTextField's parameter list.
            // The field is empty, the button is ACTIVE, and both callbacks do nothing.
            ButtonTextField(
                FocusRequester(),
                TextFieldValue(""),
                "Placeholder",
                ButtonState.ACTIVE,
                {},
                {},
            )
        }

    }

    object DecimalPreview {
        @Composable
        operator fun invoke() {
            // The three amount samples pass identical arguments, including the value "0.1" and a
            // NonEmptyValidator. They differ only in status: this one is Default, the next is
            // Disabled, and the last is Error.
            AmountField(
                FocusRequester(),
                s0_2.n_4.current,
                {},
                InputState.Text(InputStatus.Default(false), "0.1"),
                {},
                NonEmptyValidator(),
                InputDescription.Text("Description"),
            )
        }

    }

    /**
     * Disabled variant of DecimalPreview.
     */
    object DecimalWithFieldPreview {
        @Composable
        operator fun invoke() {
            AmountField(
                FocusRequester(),
                s0_2.n_4.current,
                {},
                InputState.Text(InputStatus.Disabled, "0.1"),
                {},
                NonEmptyValidator(),
                InputDescription.Text("Description"),
            )
        }

    }

    /**
     * Error variant of DecimalPreview.
     */
    object DecimalFieldPreview {
        @Composable
        operator fun invoke() {
            AmountField(
                FocusRequester(),
                s0_2.n_4.current,
                {},
                InputState.Text(InputStatus.Error(false), "0.1"),
                {},
                NonEmptyValidator(),
                InputDescription.Text("Description"),
            )
        }

    }

    object FfPreviewA {
        @Composable
        operator fun invoke() {
            // Password field holding "ff" with both PasswordInputState flags false. FfPreviewB is
            // the same except both flags are true.
            PasswordInput(
                PasswordInputState("ff", false, false),
                "Placeholder",
                {},
                false,
                description = InputDescription.Text("Description"),
            )
        }

    }

    /**
     * Same as FfPreviewA with both state flags set to true.
     */
    object FfPreviewB {
        @Composable
        operator fun invoke() {
            PasswordInput(
                PasswordInputState("ff", true, true),
                "Placeholder",
                {},
                false,
                description = InputDescription.Text("Description"),
            )
        }

    }

    object TextPreview {
        @Composable
        operator fun invoke() {
            // Smallest TextInput call: empty text, Default status, and no description or limit.
            TextInput(
                onValueChange = {},
                placeholder = "Placeholder",
                inputState = InputState.Text(InputStatus.Default(false), ""),
            )
        }

    }

    object QueryPreview {
        @Composable
        operator fun invoke() {
            // The last argument is null, so no CountryCode is supplied, unlike in PhonePreview.
            PhoneInput(
                QueryPreviewModel(),
                {},
                FocusRequester(),
                InputState.Text(InputStatus.Default(false), ""),
                null,
            )
        }

    }

    object PhonePreview {
        @Composable
        operator fun invoke() {
            // Passes a concrete CountryCode with dial prefix "+1" and an Error status. Apart from
            // the status and country code, it follows the same order of arguments as QueryPreview.
            PhoneInput(
                PhonePreviewModel(),
                {},
                FocusRequester(),
                InputState.Text(InputStatus.Error(false), ""),
                CountryCode(2131952914, "+1", "000 000 000", "us", false, false),
            )
        }

    }

    /**
     * Same arguments as TextLimitPreview except the status is Disabled.
     */
    object TextSuggestionPreview {
        @Composable
        operator fun invoke() {
            TextInput(
                onValueChange = {},
                placeholder = "Placeholder",
                inputState = InputState.Text(InputStatus.Disabled, "text"),
                description = InputDescription.Text("description"),
                limit = Limit.Range(1, 10),
            )
        }

    }

    /**
     * Empty Disabled field with no description or limit.
     */
    object TextInputPreview {
        @Composable
        operator fun invoke() {
            TextInput(
                onValueChange = {},
                placeholder = "Placeholder",
                inputState = InputState.Text(InputStatus.Disabled, ""),
            )
        }

    }

    /**
     * Error variant of TextLimitPreview, with the same text, description and limit.
     */
    object TextInputDescriptionPreview {
        @Composable
        operator fun invoke() {
            TextInput(
                onValueChange = {},
                placeholder = "Placeholder",
                inputState = InputState.Text(InputStatus.Error(false), "text"),
                description = InputDescription.Text("description"),
                limit = Limit.Range(1, 10),
            )
        }

    }

    /**
     * Empty field in Error status, with no description or limit.
     */
    object TextInputTitlePreview {
        @Composable
        operator fun invoke() {
            TextInput(
                onValueChange = {},
                placeholder = "Placeholder",
                inputState = InputState.Text(InputStatus.Error(false), ""),
            )
        }

    }

    object TextInputLinesPreview {
        @Composable
        operator fun invoke() {
            // The only sample that sets inputLines, asking for Multiple(3) instead of the default.
            TextInput(
                onValueChange = {},
                placeholder = "Placeholder",
                inputState = InputState.Text(InputStatus.Default(false), ""),
                inputLines = InputLines.Multiple(3),
            )
        }

    }

    /**
     * Empty footer content for TitledPreviewC.
     */
    object EmptyPreviewC {
        @Composable
        operator fun invoke() {
        }

    }

    /**
     * Default-status variant of the code-entry sample. The three titled samples cover Disabled,
     * Error and Default.
     */
    object TitledPreviewC {
        @Composable
        operator fun invoke() {
            AdminCodeContent(
                title = "Title",
                subtitle = "Subtitle",
                onValueChange = {},
                focusRequester = FocusRequester(),
                inputState = InputState.Code(6, InputStatus.Default(false), "123"),
                description = InputDescription.Text("Description"),
                footer = { EmptyPreviewC() },
                loading = false,
                timer = Duration.ZERO,
            )
        }

    }

}
