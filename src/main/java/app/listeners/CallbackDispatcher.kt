/*
 * Lets one object, stored as Any, serve five callback interfaces: each override casts target to
 * the concrete type its role needs and forwards to it. An instance is therefore meant for one
 * role, and a call for any other role fails the cast with ClassCastException. The roles are tab
 * titling for ChallengeFragment, push-permission results for MainActivity, event logging through a
 * BannerState and parameter-change delivery to a PlayerListener.
 */
package app.listeners

import android.Manifest
import android.os.Bundle
import app.analytics3.PushStatusTrackAction
import app.analyticsevents.EventLogger
import app.media.PlayerParameters
import app.player.PlayerListener
import app.result.ResultCallback
import app.util.Consumer
import app.util.ListenerSet
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.main.android.MainActivity
import us.calrivo.entity.PushSettingsStatusEntity

/**
 * Forwards the callbacks of several listener interfaces to [target].
 */
class CallbackDispatcher(
    private val target: Any,
) : 
    EventLogger,
    Consumer,
    ListenerSet.Event,
    TabLayoutMediator.TabConfigurationStrategy,
    ResultCallback {

    /**
     * parameters becomes target, which invoke later casts back to PlayerParameters.
     */
    constructor(eventTime: PlayerListener.EventTime, parameters: PlayerParameters) : this(parameters)

    override fun accept(list: Any) {
        (target as com.google.common.collect.f_2.a_2<Any>).c(list)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, index: Int) {
        val challengeFragment = target as ChallengeFragment
        val challengeTab = challengeFragment.mediaTabs.value[index]

        val mediaTabTitle = challengeFragment.getString(challengeTab.title)
        tab.text = mediaTabTitle
    }

    override fun onResult(permissions: Any) {
        permissions as Map<String, Boolean>
        val mainActivity = target as MainActivity

        // A missing key looks up as null, so an absent result counts as not granted.
        val isGranted = permissions[Manifest.permission.POST_NOTIFICATIONS] == true
        val handler = mainActivity.pushPermissionHandler.value
        val status: PushSettingsStatusEntity = handler.pushSettingsUpdater.update(isGranted)
        val tracker = handler.pushTracker
        // The ordinal picks the tracked flag: 1 tracks true, 0 tracks false, 2 tracks nothing, and
        // any other value throws.
        when (status.ordinal) {
            1 -> tracker.analytics.track(PushStatusTrackAction(true))
            0 -> tracker.analytics.track(PushStatusTrackAction(false))
            2 -> {}
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Reads the BannerState's eventLogger on each call, so a logger that ChallengeCallbacks.handle
     * installs later takes effect here.
     */
    override fun logEvent(savedInstanceState: Bundle) =
        (target as BannerState).eventLogger.logEvent(savedInstanceState)

    override fun invoke(value: Any) = (value as PlayerListener).onParametersChanged(target as PlayerParameters)
}
