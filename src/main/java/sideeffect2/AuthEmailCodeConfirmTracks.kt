package sideeffect2

import analytics.events.EventBuilder

// Analytics events of the email code confirmation screen, read inside Tracker blocks
// (track { resendCode }).

/** The code entry screen was shown with a fresh countdown. */
internal val EventBuilder.enteredCode: String
    get() = tokens.nested("Auth_Email_Code").tokenFor("Appear")

/** The user asked for the code to be sent again. */
internal val EventBuilder.resendCode: String
    get() = tokens.nested("Auth_Email_Code").nested("Resend").tokenFor("Tap")

/** The code was accepted and a new account was registered. */
internal val EventBuilder.confirmSuccess: String
    get() = tokens.nested("Auth_Email_Code").nested("Registration").tokenFor("Success")

/** The code was accepted for an existing account. */
internal val EventBuilder.loginSuccess: String
    get() = tokens.nested("Auth_Email_Code").nested("Login").tokenFor("Success")

/** The code was rejected or could not be checked. */
internal val EventBuilder.confirmFail: String
    get() = tokens.nested("Auth_Email_Code").nested("Confirm").tokenFor("Fail")
