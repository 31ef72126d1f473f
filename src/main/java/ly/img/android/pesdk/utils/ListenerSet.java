/*
 * A named subtype of WeakCallSet that adds no members.
 */
package ly.img.android.pesdk.utils;

@SuppressWarnings({"WeakerAccess", "unused", "MismatchedQueryAndUpdateOfCollection"})
public final class ListenerSet extends WeakCallSet {
}
