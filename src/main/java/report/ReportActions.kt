package report

import app.mvi.Action

// Event/Command
        object ReportActions : Action
