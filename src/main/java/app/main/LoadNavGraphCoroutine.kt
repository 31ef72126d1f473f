package app.main

import androidx.navigation.NavController
import kotlinx.coroutines.Dispatchers
import us.calrivo.app.R
import kotlinx.coroutines.withContext

/**
 * Inflates the navigation graph on the Default dispatcher, then sets it on host and calls onLoaded
 * after returning from that context.
 */
suspend fun loadNavGraphCoroutine(
    host: NavController,
    onLoaded: () -> Unit,
) {
    val graph =
        withContext(Dispatchers.Default) {
            host.navInflater.inflate(R.xml.nav_graph)
        }
    // setGraph must run on the main thread, so it is called after withContext returns.
    host.setGraph(graph, null)
    onLoaded()
    return
}
