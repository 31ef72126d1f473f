package base

import org.koin.androidx.scope.ScopeActivity

/**
 * The app's activities are Koin scope activities: each gets its own scope, closed with it.
 */
typealias BaseActivity = ScopeActivity
