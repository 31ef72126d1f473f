package schedule

import app.mvi.UiState

/**
 * The state a schedule scope starts from (app.di13.DeviceDefinitions' default definition): a new
 * schedule with nothing chosen yet.
 */
class ScheduleState : UiState
