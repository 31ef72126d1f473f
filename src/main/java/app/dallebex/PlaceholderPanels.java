/*
 * Declares an empty final class with no members and no panel registration.
 */
package app.dallebex;

public final class PlaceholderPanels {
}
