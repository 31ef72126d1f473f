/*
 * Keeps three integer counters in SharedPreferences to implement Scheduler. Each getter returns 0
 * when its key has never been written. Each setter writes through the androidx edit extension,
 * which applies the change asynchronously by default.
 */
package app.banner4

import android.content.SharedPreferences
import androidx.core.content.edit

data class DeviceCheckPreferenceImpl(private val prefs: SharedPreferences) : Scheduler {
    override fun getRewardNotifyCount(): Int = prefs.getInt("rn_c", 0)

    override fun setRewardNotifyCount(count: Int) {
        prefs.edit { putInt("rn_c", count) }
    }

    override fun getChallengeAttemptCount() : Int {
        return prefs.getInt("ch_as", 0)
    }

    override fun setChallengeAttemptCount(count: Int) {
        prefs.edit {
            putInt("ch_as", count)
        }
    }

    override fun getVerificationMethodCount() : Int {
        return prefs.getInt("vm_c", 0)
    }

    override fun setVerificationMethodCount(count: Int) {
        prefs.edit {
            putInt("vm_c", count)
        }
    }

}
