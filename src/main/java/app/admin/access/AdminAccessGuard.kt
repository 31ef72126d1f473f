/*
 * Guard keeping admin and anti-fraud repositories; user-id use case isn't stored.
 */
package app.admin.access

import usecase.GetCurrentUserIdUseCase

class AdminAccessGuard(
    private val adminRepository: AdminRepository,
    private val antiFraudRepository: AntiFraudRepository,
    getUserIdUseCase: GetCurrentUserIdUseCase
)
