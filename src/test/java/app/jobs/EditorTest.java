/*
 * Drives the photo editor under Robolectric, with native graphics on a fixed 360x640dp xhdpi
 * screen, opening it with a FINAL_URI extra that points at an image on localhost. Tests apply a
 * frame, a texture and an effect and then press Done; they also pick a sticker from the smiley
 * screen, drag it and fade it. Replacing and cropping the photo go through the cropper's own
 * activity, with its result handed back by hand. Helpers open the editor, click list rows after a
 * manual layout, send single touch events and save screenshots under target/screens.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.EditActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.FinalActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SmileyActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.TestBackend;
import app.session.BitmapUtils;
import app.views.DrawableStickerView;

/** Job 19: the photo editor, opened as the wallpaper viewer's edit button opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {

    static final String IMAGE = "http://localhost:8089/images/wallpapers/w1.png";

    @Before
    public void setUp() {
        TestBackend.ensureRunning();
    }

    static EditActivity openEditor() {
        Intent intent = new Intent().putExtra("FINAL_URI", IMAGE);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // The photo loads in the background, so the editor only counts as open once galleryImage
        // has a drawable.
        assertTrue(TestBackend.idleUntil(() -> edit.galleryImage.getDrawable() != null));
        return edit;
    }

    static void clickRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The list is measured and laid out by hand at 720x160 px, so that it binds view holders
        // for its first rows. Without a layout, findViewHolderForAdapterPosition would find no
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 160);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void framesTexturesEffectsAndDoneShowTheResult() throws Exception {
        EditActivity edit = openEditor();
        edit.findViewById(R.id.btn_frameNAVMENU).performClick();
        assertEquals(View.VISIBLE, EditActivity.framesLayout.getVisibility());
        // Frame row 2, texture row 3 and effect row 1 are picked in turn. Each back button leaves
        // its panel, and the navigation menu is checked as visible again at the end.
        clickRow(edit, R.id.recyclerViewFrame, 2);
        edit.findViewById(R.id.btn_back_frame).performClick();
        edit.findViewById(R.id.btnimagetextureblends).performClick();
        clickRow(edit, R.id.recyclerViewTextures, 3);
        edit.findViewById(R.id.btn_back_textures).performClick();
        edit.findViewById(R.id.btnimageeffects).performClick();
        clickRow(edit, R.id.recyclerViewEffects, 1);
        edit.findViewById(R.id.btn_back_effects).performClick();
        // Frame and texture images also load in the background, so their drawables are awaited.
        // The effect shows as a colour filter on the photo.
        assertTrue(TestBackend.idleUntil(() -> edit.frameImage.getDrawable() != null && edit.textureImage.getDrawable() != null));
        assertNotNull(edit.galleryImage.getColorFilter());
        assertEquals(View.VISIBLE, EditActivity.navigationMenu.getVisibility());
        screenshot(edit, "editor");

        // Done starts FinalActivity and finishes the editor. It leaves in BitmapUtils.cachedBitmap
        // an image as wide as the edit frame.
        edit.findViewById(R.id.doneimage).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(edit.isFinishing());
        assertEquals(edit.editFrame.getWidth(), BitmapUtils.cachedBitmap.getWidth());
    }

    @Test
    public void stickerIsAddedMovedAndFaded() {
        EditActivity edit = openEditor();
        edit.findViewById(R.id.btn_stickerNAVMENU).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        SmileyActivity smiley = Robolectric.buildActivity(SmileyActivity.class, pick.intent).setup().get();
        GridView grid = smiley.findViewById(R.id.smiley_grid);
        // The smiley screen finishes with a result, and receiveResult passes that result to the
        // editor, which adds one sticker.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertTrue(smiley.isFinishing());
        shadowOf(edit).receiveResult(pick.intent, shadowOf(smiley).getResultCode(), shadowOf(smiley).getResultIntent());
        assertEquals(1, EditActivity.stickerLayer.getChildCount());
        DrawableStickerView sticker = (DrawableStickerView) EditActivity.stickerLayer.getChildAt(0);

        // The drag runs from (10, 10) to (60, 40), so translationX should move by 60 - 10 = 50.
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 60, 40);
        touch(sticker, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(50f, sticker.getTranslationX(), 0.1f);
        assertEquals(View.VISIBLE, EditActivity.opacityLayout.getVisibility());
        SeekBar opacity = edit.findViewById(R.id.seekbar_opacity_shape);
        // Progress 40 gives alpha 0.4, which is the progress divided by 100.
        opacity.setProgress(40);
        assertEquals(0.4f, sticker.getAlpha(), 0.01f);

        // A click on the editor root deselects the sticker and hides the opacity bar.
        EditActivity.editRoot.performClick();
        assertEquals(View.GONE, EditActivity.opacityLayout.getVisibility());
        assertFalse(sticker.selected);
    }

    @Test
    public void replacedPhotoAndCropGoThroughTheCropScreen() throws Exception {
        EditActivity edit = openEditor();
        edit.findViewById(R.id.btngalleryimage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The replacement photo is a seed image in the working tree, passed to the pick result as
        // a file URI.
        File photo = new File("stubs/server/seed/images/wallpapers/w2.png").getAbsoluteFile();
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Both the picked photo and the crop button lead into the cropper, and crop drives it and
        // checks the outcome each time.
        crop(edit);

        edit.findViewById(R.id.btncropimage).performClick();
        crop(edit);
    }

    @Test
    public void cropWithNoPhotoShownStartsNothing() {
        // An image URL that loads nothing leaves the photo empty; the crop button must then start
        // no activity and leave the editor open.
        Intent intent = new Intent().putExtra("FINAL_URI", "http://localhost:8089/images/wallpapers/missing.png");
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        edit.findViewById(R.id.btncropimage).performClick();
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
        assertFalse(edit.isFinishing());
    }

    static void crop(EditActivity edit) {
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper's Crop button is found by its place in the layout: the second child of the
        // second child of the content root.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // "Crop"
        // The drawable shown before the result is kept, so the wait below can tell when the
        // cropped photo has replaced it.
        Drawable before = edit.galleryImage.getDrawable();
        shadowOf(edit).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop result becomes a file: URI ending in .png. The URI itself is the failure
        // message, so a mismatch shows what came back.
        assertTrue(edit.finalUri, edit.finalUri.startsWith("file:") && edit.finalUri.endsWith(".png"));
        assertTrue(TestBackend.idleUntil(() -> edit.galleryImage.getDrawable() != before && edit.galleryImage.getDrawable() != null));
    }

    static void touch(View view, int action, float x, float y) {
        // The down time and the event time are both now, and the meta state is 0, so each call is
        // a lone event at (x, y).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void screenshot(Activity activity, String name) throws Exception {
        // Idling first runs pending posted work so the drawing is current. The decor view is then
        // drawn into an ARGB_8888 bitmap of its size, and mkdirs creates target/screens if it is
        // missing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
