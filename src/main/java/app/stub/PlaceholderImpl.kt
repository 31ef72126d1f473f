/*
 * Empty class that implements Placeholder, with no members of its own.
 */
package app.stub

import placeholder.Placeholder

class PlaceholderImpl : Placeholder
