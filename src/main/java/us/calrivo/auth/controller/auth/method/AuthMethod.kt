/*
 * Lists authentication methods, each carrying a fixed string in value.
 */
package us.calrivo.auth.controller.auth.method

enum class AuthMethod(val value: String) {
    Vk("VK"),
    Google("Google"),
    Facebook("Facebook"),
    Email("Email"),
    Phone("Phone"),
}
