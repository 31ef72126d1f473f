/*
 * Renders the password strength held in the change-password state's validation entity, read afresh
 * on each invocation.
 */
package app.password.ui

import androidx.compose.runtime.Composable
import twofa.password.PasswordChangeState
import app.ui2.renderPasswordStrength

class ContentLambda(
   private val uiState: PasswordChangeState
) {
   @Composable
   operator fun invoke() {
      renderPasswordStrength(this.uiState.passwordValidationEntity.strength)
   }
}
