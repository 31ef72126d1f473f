/*
 * Lists the states of a report message: none, success or conflict.
 */
package us.calrivo.report.controller.store

enum class ReportMessageState {
    None,
    Success,
    Conflict
}
