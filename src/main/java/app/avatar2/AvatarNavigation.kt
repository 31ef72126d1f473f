/*
 * Navigation events for the avatar feature: going back, or an avatar upload having started.
 */
package app.avatar2

internal interface AvatarNavigation {
    public data object NavigateUp : AvatarNavigation
    public data object UploadAvatarStarted : AvatarNavigation
}
