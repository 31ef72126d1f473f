package app.alerts

/**
 * A place on the home screen that a Presenter is asked to attach to.
 */
enum class HomeDestination {
    Feed,
    BranchCheck,
}
