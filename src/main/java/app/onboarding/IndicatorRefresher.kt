/*
 * Runs one of two deferred UI steps by an integer code: 0 attaches the onboarding fragment's page
 * indicator to its recycler view, and any other value ends scrubbing on a media time bar.
 */
package app.onboarding

import androidx.media3.ui.DefaultTimeBar
import us.calrivo.app.onboarding.challenge.create.android.OnBoardingChallengeCreateFragment

class IndicatorRefresher(private val initCount: Int, private val fragment: Any) : Runnable {
    override fun run() {
        when(this.initCount) {
            0 -> {
                var instance = this.fragment as OnBoardingChallengeCreateFragment
                var snapHelper = instance.snapHelper
                // Skipped while the snap helper is still null.
                if (snapHelper != null) {
                    instance.binding.indicator.attachToRecyclerView(instance.binding.recyclerView, snapHelper)
                }
            }
            else -> {
                var timeBar = this.fragment as DefaultTimeBar
                timeBar.stopScrubbing(false)
            }
        }
    }
}
