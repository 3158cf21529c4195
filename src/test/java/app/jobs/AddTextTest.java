/*
 * Drives the add-text screen under Robolectric, with native graphics on a fixed 360x640dp xhdpi
 * screen, starting it from the photo editor's text button. Helpers open the screen from the
 * editor, pick a choice from one of its horizontal strips, and enter text through the add-text
 * dialog. The tests check the preview text, its colour and its shader, and then the text sticker
 * that Done places on the editor's static sticker layer. They also check that an empty entry is
 * refused and the text is asked for again.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.AddtextActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.EditActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.TestBackend;
import app.views.TextStickerView;

/** Job 20: the add-text screen, opened from the editor's text button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddTextTest {

    @Before
    public void setUp() {
        // The editor loads its photo over HTTP from the local backend, so the backend must be up
        // before each test opens it.
        TestBackend.ensureRunning();
    }

    static AddtextActivity open(EditActivity edit) {
        edit.findViewById(R.id.btn_textNAVMENU).performClick();
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        // The editor starts this screen for a result with request code 2, and that same intent
        // builds the screen, so it receives the editor's extras.
        assertEquals(2, started.requestCode);
        return Robolectric.buildActivity(AddtextActivity.class, started.intent).setup().get();
    }

    static View strip(AddtextActivity text, int scrollId, int index) {
        HorizontalScrollView scroll = text.findViewById(scrollId);
        // Each strip is a HorizontalScrollView whose single child holds the choices, so index
        // counts places along that row.
        return ((ViewGroup) scroll.getChildAt(0)).getChildAt(index);
    }

    static AlertDialog typeText(AddtextActivity text, String typed) {
        text.findViewById(R.id.btn_addnewtext).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_addtext)).setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, so the preview and any
        // follow-up dialog are in place when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void styledTextBecomesAStickerOnThePhoto() throws Exception {
        EditActivity edit = EditorTest.openEditor();
        AddtextActivity text = open(edit);
        TextView preview = text.findViewById(R.id.txt_previewtext);

        text.findViewById(R.id.btn_textetmplates).performClick();
        // Row 1 of the templates list puts its message into the preview, and typed text then
        // replaces it.
        EditorTest.clickRow(text, R.id.recviewmessages, 1);
        assertEquals("You are my today and all of my tomorrows.", preview.getText().toString());
        typeText(text, "Happy day");
        assertEquals("Happy day", preview.getText().toString());

        text.findViewById(R.id.btn_setstyletext).performClick();
        strip(text, R.id.hscrollview_style, 3).performClick();
        text.findViewById(R.id.btn_setcolortext).performClick();
        strip(text, R.id.hscrollview_color, 2).performClick();
        assertEquals(Color.RED, preview.getCurrentTextColor());
        // Colour choice 2 sets red. The red-blue button then adds a LinearGradient shader, and
        // pattern choice 5 replaces that shader with a BitmapShader while the text colour stays
        // red.
        text.findViewById(R.id.btn_multicolorcolorselectADDTEXT).performClick();
        text.findViewById(R.id.btn_redbluecolorADDTEXT).performClick();
        assertTrue(preview.getPaint().getShader() instanceof LinearGradient);
        text.findViewById(R.id.btn_setpatterntext).performClick();
        strip(text, R.id.hscrollview_pattern, 5).performClick();
        assertTrue(preview.getPaint().getShader() instanceof BitmapShader);
        EditorTest.screenshot(text, "addtext");

        // Done finishes the screen and adds a TextStickerView to the editor's sticker layer with
        // the preview's text, colour and shader.
        shadowOf(text).clickMenuItem(R.id.addtext_done);
        assertTrue(text.isFinishing());
        TextStickerView sticker = (TextStickerView) EditActivity.stickerLayer.getChildAt(0);
        assertEquals("Happy day", sticker.textView.getText().toString());
        assertEquals(Color.RED, sticker.textView.getCurrentTextColor());
        assertTrue(sticker.textView.getPaint().getShader() instanceof BitmapShader);
    }

    @Test
    public void callerTextBecomesTheStickerWhenDoneIsPickedAtOnce() {
        EditActivity edit = EditorTest.openEditor();
        // A texttosend extra fills the preview before anything is typed, so Done alone turns it
        // into the sticker.
        Intent intent = new Intent(edit, AddtextActivity.class).putExtra("id", 1).putExtra("texttosend", "From the caller");
        AddtextActivity text = Robolectric.buildActivity(AddtextActivity.class, intent).setup().get();
        assertEquals("From the caller", ((TextView) text.findViewById(R.id.txt_previewtext)).getText().toString());
        shadowOf(text).clickMenuItem(R.id.addtext_done);
        TextStickerView sticker = (TextStickerView) EditActivity.stickerLayer.getChildAt(0);
        assertEquals("From the caller", sticker.textView.getText().toString());
    }

    @Test
    public void emptyTextIsRefusedAndAskedAgain() {
        AddtextActivity text = open(EditorTest.openEditor());
        // An empty entry sets an error on the field, and a new dialog opens in place of the first.
        // The preview keeps its starting text "hello".
        AlertDialog first = typeText(text, "");
        assertNotNull(((EditText) first.findViewById(R.id.edt_addtext)).getError());
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        assertEquals("hello", ((TextView) text.findViewById(R.id.txt_previewtext)).getText().toString());
    }
}
