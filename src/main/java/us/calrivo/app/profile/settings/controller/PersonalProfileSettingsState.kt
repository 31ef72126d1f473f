package us.calrivo.app.profile.settings.controller

/** What the profile settings screen shows besides its fixed rows. */
data class PersonalProfileSettingsState(val isTransactionsVisible: Boolean)
