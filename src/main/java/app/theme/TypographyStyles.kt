/*
 * Holds one ready-made composable per typography style, each exposed through @JvmField as a plain
 * static field so Java callers read it without a getter. The lambdas written out here draw a
 * single Text using a text style taken from ThemedSurface.spacing and the textPrimary colour from
 * ThemedSurface.colors. The remaining fields are assigned the INSTANCE of a same-named object,
 * which must itself be usable as a @Composable () -> Unit for the assignment to compile.
 */
package app.theme

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import theme.ThemedSurface

/** Sample text composables, one for each app typography style. */
internal object TypographyStyles {
    /**
     * The label is upper-cased at run time with Kotlin's locale-invariant uppercase(), so
     * "Enlarged" is drawn as "ENLARGED" whatever the device locale.
     */
    @JvmField
    val enlargedSample: @Composable () -> Unit = {
        Text(
            text = "Enlarged".uppercase(),
            style = ThemedSurface.spacing.enlargedTextStyle,
            color = ThemedSurface.colors.textPrimary
        )
    }

    /**
     * Assigns a shared singleton instead of a new lambda, so every reader of this field receives
     * the same object.
     */
    @JvmField
    val headlineCapsSample: @Composable () -> Unit = HeadlineCapsSample.INSTANCE

    @JvmField
    val headlineSample: @Composable () -> Unit = HeadlineSection.INSTANCE

    @JvmField
    val titleLargeCapsSample: @Composable () -> Unit = TitleLargeCapsSection.INSTANCE

    @JvmField
    val titleSmallCapsSample: @Composable () -> Unit = TitleSmallCapsSection.INSTANCE

    @JvmField
    val numbersBoldSample: @Composable () -> Unit = NumbersBoldSection.INSTANCE

    @JvmField
    val bodyCapsSample: @Composable () -> Unit = BodyCapsSection.INSTANCE

    @JvmField
    val bodyBoldSample: @Composable () -> Unit = BodyBoldSection.INSTANCE

    @JvmField
    val bodyRegularSample: @Composable () -> Unit = BodyRegularSection.INSTANCE

    /**
     * Unlike the caps samples, this label is shown exactly as written, without case conversion.
     */
    @JvmField
    val bodyParagraphSample: @Composable () -> Unit = {
        Text(
            text = "Body Paragraph",
            style = ThemedSurface.spacing.bodyParagraphTextStyle,
            color = ThemedSurface.colors.textPrimary
        )
    }

    @JvmField
    val bodyLargeRegularSample: @Composable () -> Unit = {
        Text(
            text = "Body Large Regular",
            style = ThemedSurface.spacing.bodyLargeRegularTextStyle,
            color = ThemedSurface.colors.textPrimary
        )
    }

    @JvmField
    val bodyLargeBoldSample: @Composable () -> Unit = {
        Text(
            text = "Body Large Bold",
            style = ThemedSurface.spacing.bodyLargeBoldTextStyle,
            color = ThemedSurface.colors.textPrimary
        )
    }

    @JvmField
    val bodyParagraphBoldSample: @Composable () -> Unit = {
        Text(
            text = "Body Paragraph Bold",
            style = ThemedSurface.spacing.bodyParagraphBoldTextStyle,
            color = ThemedSurface.colors.textPrimary
        )
    }

    /**
     * Upper-cased the same way as the enlarged sample, so "Caption Caps" is drawn as "CAPTION
     * CAPS".
     */
    @JvmField
    val captionCapsSample: @Composable () -> Unit = {
        Text(
            text = "Caption Caps".uppercase(),
            style = ThemedSurface.spacing.captionCapsTextStyle,
            color = ThemedSurface.colors.textPrimary
        )
    }

    /**
     * From here to the end every field is assigned a singleton INSTANCE rather than an inline Text
     * lambda.
     */
    @JvmField
    val captionBoldSample: @Composable () -> Unit = CaptionBoldSample.INSTANCE

    @JvmField
    val captionRegularSample: @Composable () -> Unit = CaptionRegularSample.INSTANCE

    @JvmField
    val rarityLabelLargeSample: @Composable () -> Unit = RarityLabelLargeSample.INSTANCE

    @JvmField
    val rarityLabelSmallSample: @Composable () -> Unit = RarityLabelSmallSample.INSTANCE

    @JvmField
    val buttonMediumLargeSample: @Composable () -> Unit = ButtonMediumLargeSample.INSTANCE

    @JvmField
    val buttonSmallBoldSample: @Composable () -> Unit = ButtonSmallBoldSample.INSTANCE

    @JvmField
    val buttonRegularSample: @Composable () -> Unit = ButtonRegularSection.INSTANCE

    @JvmField
    val tabBarSample: @Composable () -> Unit = TabBarSection.INSTANCE

    @JvmField
    val promotionCapsSample: @Composable () -> Unit = PromotionCapsSection.INSTANCE
}
