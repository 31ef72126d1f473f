/*
 * Names the two navigation targets of this flow: back, or home.
 */
package twofa.password

sealed class PasswordNavigationEvent {
  object NavigateBackEvent: PasswordNavigationEvent()
  object NavigateHomeEvent: PasswordNavigationEvent()
}
