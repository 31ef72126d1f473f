/*
 * Events for opening pin settings, in edit mode or not, and leaving them.
 */
package app.pin

sealed class PinSettingsEvent
{
	data class OpenSettings(val editMode: Boolean) : PinSettingsEvent()
	object SettingsBack: PinSettingsEvent()
	object SettingsClosed: PinSettingsEvent()
}
