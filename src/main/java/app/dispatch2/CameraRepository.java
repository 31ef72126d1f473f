/*
 * Keeps the cameras a factory reports, keyed by camera id, and hands out copies of them. Both
 * methods synchronize on the same lock object, so a copy is never taken while initCameras is
 * partway through filling the map.
 */
package app.dispatch2;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraInternal;

import app.media.tasks.ChallengeSearchUseCase;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CameraRepository {
    public final Object lock = new Object();
    public final LinkedHashMap cameras = new LinkedHashMap();

    public CameraRepository() {
        new HashSet();
    }

    @NonNull
    public final LinkedHashSet<CameraInternal> getCameras() {
        synchronized (this.lock) {
            // The values are copied into a new set under the lock, so callers can iterate without
            // holding it. LinkedHashMap keeps insertion order, so the set lists cameras in the
            // order initCameras added them.
            return new LinkedHashSet(this.cameras.values());
        }
    }

    public final void initCameras(@NonNull ComposerImpl cameraFactory) throws InitializationException {
        synchronized (this.lock) {
            try {
                Iterator it = ((LinkedHashSet<String>) cameraFactory.getCameraIds()).iterator();
                while (it.hasNext()) {
                    String id = (String) it.next();
                    ChallengeSearchUseCase.debug("CameraRepository", "Added camera: " + id);
                    // A repeated id replaces the earlier entry. If getCamera throws partway
                    // through, the cameras added before the failure stay in the map and the error
                    // is rethrown wrapped in InitializationException.
                    this.cameras.put(id, cameraFactory.getCamera(id));
                }
            } catch (CameraUnavailableException e) {
                throw new InitializationException(e);
            }
        }
    }
}
