// Stand-in for the video SDK's Pair2 (absent from the first commit), written from its caller MovieCopier,
// which builds it with (first, second) and reads the first and second fields: android.util.Pair.
package p2;

/** Two values kept together (a sample's buffer info and its data). */
public final class Pair2<F, S> extends android.util.Pair<F, S> {
    public Pair2(F first, S second) {
        super(first, second);
    }
}
