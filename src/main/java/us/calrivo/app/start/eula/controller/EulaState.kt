/*
 * Agreement states, each mapped to its own title by the agreement screen.
 */
package us.calrivo.app.start.eula.controller

enum class EulaState { NOT_ACCEPTED, UPDATED }
