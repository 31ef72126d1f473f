/*
 * A payload-free Action; one shared instance serves every use.
 */
package app.banner2

import app.mvi.Action

object ResumeEvent : Action
