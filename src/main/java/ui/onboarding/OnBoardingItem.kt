/*
 * Holds the resource ids for one onboarding page's animation and message. Equality and hashing use
 * both ids, so two items with equal ids are interchangeable in diffing.
 */
package ui.onboarding

public class OnBoardingItem(
    public final val animationId: Int,
    public final val messageId: Int,
) {
    public override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnBoardingItem) return false
        if (!(animationId==other.animationId)) return false
        if (!(messageId==other.messageId)) return false
        return true
    }

    /**
     * Combines the two ids; for example, ids 2 and 5 give 31*2+5 = 67, and large ids simply wrap
     * in Int arithmetic.
     */
    public override fun hashCode(): Int {
        var result = animationId
        result = ((31 * result)+messageId)
        return result
    }

    public override fun toString(): String = "OnBoardingItem(animationId=${animationId}, messageId=${messageId})"
}
