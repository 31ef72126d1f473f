/*
 * A three-valued enum with no behaviour; each constant is a separate state with no fields.
 */
package us.calrivo.twofa.controller.settings

enum class PinState {
    CreateAvailable,
    UpdateAvailable,
    NoTwoFa
}
