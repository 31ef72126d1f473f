// Stand-in for the editor SDK's Restorable (absent from the first commit), written from its implementer Painting.
package history;

/**
 * A value that the edit history reverts in place: {@link #copy()} takes a snapshot of its state and
 * {@link #restoreState(Object)} sets it back to such a snapshot.
 */
public interface Restorable {
    Object copy();

    void restoreState(Object state);
}
