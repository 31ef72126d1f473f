/*
 * A payload-free report action object, matched by identity.
 */
package report

import app.mvi.Action

object ReportReset : Action
