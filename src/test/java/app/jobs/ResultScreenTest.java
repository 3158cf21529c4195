/*
 * Robolectric tests for FinalActivity, the screen that the editor's done button opens. setUp
 * starts TestBackend, opens an editor through EditorTest, clicks done and builds FinalActivity
 * from the intent that click started, so each test begins on a fresh result screen. Native
 * graphics and fixed screen qualifiers give real bitmaps and a fixed screenshot size. confirm()
 * clicks a button and accepts its AlertDialog, and started() pops the next started intent.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.EditActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.FinalActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.TestBackend;
import app.session.BitmapUtils;

/** Job 21: the result screen the editor's done button opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResultScreenTest {

    FinalActivity result;

    @Before
    public void setUp() {
        TestBackend.ensureRunning();
        EditActivity edit = EditorTest.openEditor();
        edit.findViewById(R.id.doneimage).performClick();
        result = Robolectric.buildActivity(FinalActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
    }

    void confirm(int buttonId) {
        result.findViewById(buttonId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent started() {
        return shadowOf(result).getNextStartedActivity();
    }

    @Test
    public void savesSetsAndSharesThePicture() throws Exception {
        // assertSame checks identity: the screen shows the very bitmap held in
        // BitmapUtils.cachedBitmap, not a copy.
        assertSame(BitmapUtils.cachedBitmap, ((BitmapDrawable) ((android.widget.ImageView) result.findViewById(R.id.img_next)).getDrawable()).getBitmap());
        EditorTest.screenshot(result, "result");

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        confirm(R.id.btn_save);
        // Robolectric records the permission request but does not answer it, so the test grants
        // the storage permissions and calls onRequestPermissionsResult with request code 200
        // itself.
        assertEquals(200, shadowOf(result).getLastRequestedPermission().requestCode);
        shadowOf(result.getApplication()).grantPermissions(storage);
        result.onRequestPermissionsResult(200, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Exactly one non-empty .jpg must appear in the external-storage folder named after the
        // app.
        File[] saved = new File(Environment.getExternalStorageDirectory(), result.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        confirm(R.id.btn_setWall);
        assertNotNull(shadowOf(WallpaperManager.getInstance(result)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        result.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser whose EXTRA_INTENT is a SEND intent carrying the
        // picture as EXTRA_STREAM.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        result.findViewById(R.id.btn_Whatsapp).performClick();
        assertEquals("com.whatsapp", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        // Without an app that handles the send, this button only toasts; install() then registers
        // each package in turn, and each button sends straight to its package with the picture
        // attached.
        result.findViewById(R.id.btn_Facebook).performClick();
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
        int[] buttons = {R.id.btn_Facebook, R.id.btn_Messenger, R.id.btn_Instagram};
        String[] apps = {"com.facebook.katana", "com.facebook.orca", "com.instagram.android"};
        for (int i = 0; i < apps.length; i++) {
            install(apps[i]);
            result.findViewById(buttons[i]).performClick();
            Intent sent = started();
            assertEquals(apps[i], sent.getPackage());
            assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    void install(String app) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = app;
        info.activityInfo.name = app + ".Share";
        shadowOf(result.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(app), info);
    }

    @Test
    public void homeOpensTheHomeScreenAndBackLeaves() {
        result.findViewById(R.id.finalhomebutton).performClick();
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(result.isFinishing());
        // Built with no intent, this second screen checks only that the back button finishes it.
        FinalActivity again = Robolectric.buildActivity(FinalActivity.class).setup().get();
        again.findViewById(R.id.finalbackbutton).performClick();
        assertTrue(again.isFinishing());
    }
}
