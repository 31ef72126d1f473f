/*
 * Defines the one-shot effects the challenge screen can emit, such as navigation targets, dialogs,
 * errors and lifecycle signals. Most effects are data classes or singletons. ShowCommissionInfo
 * and UpdateParameters are plain classes with hand-written equals, hashCode and toString. Each of
 * those two also holds a fixed constant field that its equality checks, so in practice equality
 * depends only on the constructor argument.
 */
package app.challenge.action

import app.mvi.UiEffect
import app.session.AmountEntity
import us.calrivo.app.challenge.controller.models.ChallengeStage
import us.calrivo.entity.exceptions.CommonException

sealed class ChallengeEffect : UiEffect {

    data class OpenProfile(val profileId: String) : ChallengeEffect()
    data class OpenVideoEditor(val challengeId: String) : ChallengeEffect()
    data class OpenShareDialog(val shareInfo: String) : ChallengeEffect()
    class ShowCommissionInfo(val challengeFund: AmountEntity) : ChallengeEffect() {
        /**
         * Every instance gets the same value, 20, because it is not a constructor parameter.
         */
        val commission: Int = 20

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowCommissionInfo) return false
            // Both sides always hold 20, so this check passes for any two instances, and the
            // result is decided by challengeFund.
            if (commission != other.commission) return false
            return challengeFund == other.challengeFund
        }

        override fun hashCode(): Int {
            // For example, Int 20 hashes to 20, so the result is 620 plus the fund's hash.
            return commission.hashCode() * 31 + challengeFund.hashCode()
        }

        override fun toString(): String {
            return "ShowCommissionInfo(commission=$commission, challengeFund=$challengeFund)"
        }
    }

    data class OpenAcceptChallengeOnboarding(val challengeId: String) : ChallengeEffect()

    class UpdateParameters(val currentStage: ChallengeStage) : ChallengeEffect() {
        /**
         * This value is fixed at 6 for every instance and cannot be set by callers.
         */
        val requiredLikesCount: Long = 6L

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateParameters) return false
            if (requiredLikesCount != other.requiredLikesCount) return false
            return currentStage == other.currentStage
        }

        override fun hashCode(): Int {
            // A Long of 6 hashes to 6, so this yields 186 plus the stage's hash.
            return requiredLikesCount.hashCode() * 31 + currentStage.hashCode()
        }

        override fun toString(): String {
            return "UpdateParameters(requiredLikesCount=$requiredLikesCount, currentStage=$currentStage)"
        }
    }

    data class OpenCharge(val url: String) : ChallengeEffect()

    /**
     * The error is passed as a CommonException, so the screen can show it however it handles that
     * type.
     */
    data class ShowCommonError(val e: CommonException) : ChallengeEffect()

    /**
     * These objects are singletons, so their equality is identity and each has exactly one
     * instance.
     */
    object Reload : ChallengeEffect()

    object Restart : ChallengeEffect()

    object Retry : ChallengeEffect()

    object Finish : ChallengeEffect()
    object Exit : ChallengeEffect()
    object Close : ChallengeEffect()
    object Refresh : ChallengeEffect()
    object Dismiss : ChallengeEffect()
}
