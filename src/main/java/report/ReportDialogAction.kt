/*
 * Dialog-level actions; dismissing is the only one defined.
 */
package report

sealed interface ReportDialogAction {
    object Dismiss : ReportDialogAction
}
