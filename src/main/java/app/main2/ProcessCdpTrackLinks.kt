/*
 * Singleton Action whose toString returns fixed text in place of the data object default.
 */
package app.main2

import app.mvi.Action

data object ProcessCdpTrackLinks: Action {
    override fun toString(): String {
        return "ProcessCdpTrackLinks(hubLinkData=null)"
    }
}
