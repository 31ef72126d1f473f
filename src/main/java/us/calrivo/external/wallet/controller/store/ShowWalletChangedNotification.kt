/*
 * Store item that carries whether a wallet was removed or activated.
 */
package us.calrivo.external.wallet.controller.store

import e01.FilterLimitItem

data class ShowWalletChangedNotification(val notification: Notification) : FilterLimitItem {
    enum class Notification {
        REMOVED, ACTIVATED
    }
}
