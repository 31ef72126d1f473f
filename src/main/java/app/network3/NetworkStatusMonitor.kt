/*
 * Tracks whether the device has a usable network and exposes it as a Boolean flow through
 * TimerState. The flag starts true. A callback registered at construction sets it true whenever a
 * network becomes available, and recomputes it with isRunning when a network is lost. Consumers
 * read state, a read-only view of the same flow that the callback writes.
 */
package app.network3

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timer.TimerState

/**
 * Класс-обёртка для системы [ConnectivityManager], инкапсулирующая соединение с Сетью.
 */
class NetworkStatusMonitor constructor(context: Context) : TimerState {

    val connectivityState: MutableStateFlow<Boolean> = MutableStateFlow(true)
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        connectivityState.update { true }

        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    connectivityState.update { true }
                }

                override fun onLost(network: Network) {
                    // Rechecks the active network instead of writing false, so losing one of
                    // several networks leaves the flag true.
                    connectivityState.update { _ -> isRunning() }
                }

            }
        )
    }


    /**
     * `true` Состояние соединения с Сетью.
     */
    override fun isRunning(): Boolean =
        with(connectivityManager) {
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities =  getNetworkCapabilities(activeNetwork)

            // No active network yields null capabilities and thus false; a network with none of
            // these three transports also counts as disconnected.
            networkCapabilities?.run {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            } ?: false
        }

    override val state: StateFlow<Boolean>
        get() = connectivityState.asStateFlow()
}
