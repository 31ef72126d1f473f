/*
 * Looks up ReferralService from the given Koin scope on each call; Koin throws if no definition
 * exists.
 */
package us.calrivo.app.referral.program

import org.koin.core.scope.Scope
import referral.ReferralService

internal class ReferralServiceResolver(
    private val scope: Scope,
) : () -> ReferralService {
    override fun invoke(): ReferralService {
        return scope.get<ReferralService>()
    }
}
