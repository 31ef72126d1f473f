package app.repository.api

/**
 * The settings API app/alerts/ModuleDispatcher's module registers (a Retrofit proxy on the light
 * Retrofit setup with the "ApiSettingsOkHttpClient" client); no caller in the tree declares calls on it.
 */
interface ApiService
