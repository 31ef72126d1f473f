package ui.expandablesection

/** Called when a section header is tapped; the caller flips the section's expanded state. */
typealias HeaderToggleAction = () -> Unit
