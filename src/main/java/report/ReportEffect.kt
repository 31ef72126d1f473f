/*
 * One-shot report effects; only the common-error display is defined.
 */
package report

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

// Effect
        sealed interface ReportEffect : UiEffect {
            data class ShowCommonError(val error: CommonException) : ReportEffect
        }
