package app.admin.access

/**
 * Anti-fraud checks of the current account; AdminAccessGuard holds one next to the
 * AdminRepository that checks the admin profile.
 */
interface AntiFraudRepository
