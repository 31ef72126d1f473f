/*
 * Supplies a list of androidx.camera.core.impl.j_2 values to callers.
 */
package app.dispatch2;

import java.util.List;

public interface UseCaseProvider {
    List<androidx.camera.core.impl.j_2> getUseCases();
}
