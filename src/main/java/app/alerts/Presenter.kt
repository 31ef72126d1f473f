/*
 * Presenter contract with an attach step for a HomeDestination, plus start and stop hooks.
 */
package app.alerts

interface Presenter {
    fun attach(connectable: HomeDestination)
    fun start()
    fun stop()
}
