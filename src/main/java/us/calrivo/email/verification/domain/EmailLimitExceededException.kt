package us.calrivo.email.verification.domain

/**
 * One shared exception object for the email limit, outside the EmailAddException hierarchy.
 */
public object EmailLimitExceededException : RuntimeException()
