package composition

/**
 * The fragment that hosts a compose screen, so the screen can read its navigation arguments: the same composition
 * local as navigation-fragment-compose's, which ComposableFragment provides.
 */
val LocalFragment = androidx.navigation.fragment.compose.LocalFragment
