// Stand-in for android.support.v13.app.ActivityCompat (support-v13, which no registry serves):
// NewH5Activity calls ActivityCompat.requestPermissions(Activity, String[], int), which the
// support-v4 class it extends already does.
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {

    protected ActivityCompat() {
    }
}
