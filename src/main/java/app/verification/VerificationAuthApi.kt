package app.verification

/** The email verification and social network callback API ([AuthApi]) under the name the Koin module binds it by. */
internal typealias VerificationAuthApi = AuthApi
