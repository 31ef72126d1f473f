/*
 * Wraps the analytics Tracker used for settings events and exposes it publicly.
 */
package app.settings

import analytics.events.Tracker

class ProfileSettingsTracker(val track: Tracker)
