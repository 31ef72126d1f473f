/*
 * Holds one SocialLogin instance, exposed as authOptionsRepository to callers.
 */
package app.auth.verification

import app.social.SocialLogin

class AuthStateRepositoryHolder(val authOptionsRepository: SocialLogin)
