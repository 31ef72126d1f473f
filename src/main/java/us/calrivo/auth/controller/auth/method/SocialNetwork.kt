/*
 * Three social networks whose value strings repeat AuthMethod's first three values.
 */
package us.calrivo.auth.controller.auth.method

enum class SocialNetwork(val value: String) {
    VKAuth("VK"),
    GoogleAuth("Google"),
    FacebookAuth("Facebook")
}
