/*
 * Base activity that checks a set of runtime permissions and reports the outcome through two
 * abstract callbacks keyed by the caller's request code. requestAppPermissions either calls
 * onPermissionGranted at once or lets the system dialog answer later through
 * onRequestPermissionsResult.
 */
package app.common;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of the screens that need runtime permissions: requestAppPermissions asks for what is not
 * granted yet and answers through onPermissionGranted / onPermissionDenied with the request code.
 */
public abstract class PermissionActivity extends AppCompatActivity {

    public void requestAppPermissions(String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // As soon as one permission is missing, the whole array is requested, including
                // entries already granted.
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        onPermissionGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single refusal among the results makes the whole request count as denied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onPermissionDenied(requestCode);
                return;
            }
        }
        // An empty result array also counts as a denial, so every request ends in exactly one
        // callback.
        if (grantResults.length > 0) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionDenied(int requestCode);
}
