package app.support2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Представляет действие для [AlertDialog].
 * Используется для задания текста и действия для кнопки диалога.
 *
 * @property action действие, выполняемое при нажатии на кнопку
 */
sealed class ButtonLabel(open val action: () -> Unit) {

    /**
     * Текст, используемый для отображения на кнопке диалога.
     * Возвращает строку в верхнем регистре.
     */
    @Composable
    fun getText(): String = when (this) {
        is ResTitle -> stringResource(res).uppercase()
        is StringTitle -> text.uppercase()
    }

    /**
     * Кнопка, задаваемая через строковый ресурс.
     *
     * @property res ресурс строки
     */
    data class ResTitle internal constructor(
        val res: Int,
        override val action: () -> Unit,
    ) : ButtonLabel(action)

    /**
     * Кнопка, задаваемая через обычную строку.
     *
     * @property text текст кнопки
     */
    data class StringTitle internal constructor(
        val text: String,
        override val action: () -> Unit,
    ) : ButtonLabel(action)
}
