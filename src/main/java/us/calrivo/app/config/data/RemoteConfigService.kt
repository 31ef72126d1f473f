/*
 * Lists the two remote config backends the app names.
 */
package us.calrivo.app.config.data

enum class RemoteConfigService {
    FIREBASE,
    FLAGSMITH;
}
