/*
 * Declares the one-shot account effect that wraps a CommonException for display as an error;
 * equality and hashing delegate to the wrapped exception.
 */
package app.account

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

public sealed interface AccountEffect : UiEffect {
    public class ShowCommonError(public val e: CommonException) : AccountEffect {
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowCommonError) return false

            // Effects match only as far as CommonException's own equals says they do.
            if (e != other.e) return false

            return true
        }

        public override fun hashCode(): Int {
            return e.hashCode()
        }

        public override fun toString(): String {
            return "ShowCommonError(" +
                    "e=$e" +
                    ")"
        }
    }
}
