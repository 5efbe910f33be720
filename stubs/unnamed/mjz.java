// Stand-in for the host camera app's class of the same name: it wraps a camera's
// CameraCharacteristics, and a(key) and b(key) both give that key's value.
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public class mjz {
    private final CameraCharacteristics characteristics;

    public mjz(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T a(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }

    public <T> T b(CameraCharacteristics.Key<T> key) {
        return a(key);
    }
}
