package app.main

import androidx.navigation.NavController
import dc.T_2
import kotlinx.coroutines.withContext

/**
 * Inflates the navigation graph on the T_2.c context, then sets it on host and calls onLoaded
 * after returning from that context.
 */
suspend fun loadNavGraphCoroutine(
    host: NavController,
    onLoaded: () -> Unit,
) {
    val graph =
        withContext(T_2.c) {
            host.navInflater.inflate(R.navigation.nav_graph)
        }
    // setGraph must run on the main thread, so it is called after withContext returns.
    host.setGraph(graph, null)
    onLoaded()
    return
}
