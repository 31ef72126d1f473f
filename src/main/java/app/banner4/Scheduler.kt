/*
 * Declares a get/set pair for each of three persisted integer counters: challenge attempts,
 * verification methods and reward notifications.
 */
package app.banner4

interface Scheduler {
    fun getChallengeAttemptCount() : Int
    fun setChallengeAttemptCount(count: Int)

    fun getVerificationMethodCount() : Int
    fun setVerificationMethodCount(count: Int)

    fun getRewardNotifyCount(): Int
    fun setRewardNotifyCount(count: Int)
}
