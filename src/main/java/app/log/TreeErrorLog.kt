package app.log

import app.logging.Logger2
import tree.LogTree

class TreeErrorLog : Logger2 {
    override fun logException(th: Throwable) {
        LogTree.logError(th)
    }

    override fun logMessage(message: String) {
        LogTree.logMessage(message)
    }

    /**
     * Warnings are written at message level, so they are indistinguishable from plain messages in
     * the tree output.
     */
    override fun logWarning(message: String) {
        LogTree.logMessage(message)
    }

    override suspend fun sendForceError(throwable: Throwable) {
        LogTree.logError(throwable)
    }

    override suspend fun sendForceMessage(message: String) {
        LogTree.logMessage(message)
    }
}
