/*
 * Lets the user compose a line of text, preview it, style it with a font, a solid color or a
 * gradient, and pass the result to EditActivity.addTextSticker when the done menu item is picked.
 * onCreate binds the views, loads quote strings from the local database into a list, and builds
 * three horizontal pickers for fonts, color swatches and patterns, handing each listener the
 * activity and, for fonts and patterns, the item's position. Every fixed button's tap arrives in
 * onClick, which either toggles which panel is visible or picks a gradient through applyGradient.
 * The preview TextView and the template list are static fields that bindViews reassigns. The
 * fields gradientEnabled, multicolorEnabled, gradientIndex and textColor record the chosen look,
 * and done sends them.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import app.adapter.TextAdapter;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.database.QuotesDatabase;
import app.common.ColorSwatchClickListener;
import app.common.FontClickListener;
import app.common.PatternClickListener;
import app.model.FontItem;
import app.session.BitmapUtils;
import app.util.TextColors;

import java.util.ArrayList;

/**
 * Registers itself as the click listener for every fixed button, so all layout taps go through the
 * single switch in onClick.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it points at the list from whichever instance last ran bindViews; it shows the
     * quotes loaded in onCreate and takes turns with previewText on screen.
     */
    public static RecyclerView templatesRecycler;
    /**
     * Static like templatesRecycler; it is the live preview whose text, color and paint shader are
     * changed by the dialog, setPreviewColor and applyGradient.
     */
    public static TextView previewText;
    /**
     * This is the text that gets sent on done. The dialog's OK button updates it, but setting
     * previewText alone does not, so onCreate sets it to the caller-supplied text as well.
     */
    public static String previewString = "hello";
    /**
     * Last solid color chosen through setPreviewColor; it stays 0 until a color is picked, and
     * done sends it even while a gradient is showing.
     */
    public int textColor;
    /**
     * Value of the "id" intent extra; only 1 makes onCreate read the caller's text from
     * "texttosend".
     */
    public int textSourceMode;
    public int textPositionX;
    public int textPositionY;
    /**
     * applyGradient does nothing unless this is true; setPreviewColor resets it to false when a
     * solid color replaces a gradient.
     */
    public boolean gradientEnabled = false;
    /**
     * Nothing in this class sets it true; setPreviewColor reads it and resets it to false.
     */
    public boolean multicolorEnabled = false;
    /**
     * Which gradient was last chosen, from 0 to 13 in the order of applyGradient's if chain; for
     * example 5 selects cyan to blue.
     */
    public int gradientIndex = 0;
    public ImageView backColorPaletteButton;
    public ImageView backMulticolorPlatterButton;
    public EditText addTextInput;
    public ImageView addNewTextButton;
    public ImageView templatesButton;
    public ImageView setStyleButton;
    public ImageView setColorButton;
    public ImageView setPatternButton;
    public ImageView multicolorSelectButton;
    public ImageView rainbowColorButton;
    public ImageView yellowOrangeColorButton;
    public ImageView redBlueColorButton;
    public ImageView orangePinkColorButton;
    public ImageView tealGreyColorButton;
    public ImageView cyanBlueColorButton;
    public ImageView yellowGreenColorButton;
    public ImageView ltBlueGreenColorButton;
    public ImageView dpOrangeBlueGreyColorButton;
    public ImageView dpOrangePurpleColorButton;
    public ImageView tealPinkColorButton;
    public ImageView purpleOrangeColorButton;
    public ImageView tealLightBlueColorButton;
    public ImageView cyanLightGreenColorButton;
    public Toolbar toolbar;
    public LinearLayout colorPaletteLayout;
    public LinearLayout multicolorPaletteLayout;
    public HorizontalScrollView styleScrollView;
    public HorizontalScrollView colorScrollView;
    public HorizontalScrollView patternScrollView;

    // Shows a dialog for entering new text
    public final void showAddTextDialog() {
        // Each call inflates a new layout, so addTextInput is rebound to the EditText of the
        // newest dialog; any exception while building or showing the dialog is printed and no
        // dialog appears.
        try {
            View dialogview = LayoutInflater.from(this).inflate(R.layout.addtext_edittext, null);
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
            alertbuilder.setTitle("Add New Text");
            alertbuilder.setView(dialogview);
            this.addTextInput = (EditText) dialogview.findViewById(R.id.edt_addtext);
            this.addTextInput.requestFocus();
            this.addTextInput.setHint("Enter Text");
            this.addTextInput.setTextColor(Color.parseColor("#4d6571"));
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    String temptext = AddtextActivity.this.addTextInput.getText().toString();
                    // An empty entry leaves previewText and previewString unchanged and opens a
                    // fresh dialog, so the user is asked again instead of the preview being
                    // cleared.
                    if (temptext.equals("")) {
                        AddtextActivity.this.addTextInput.setError("* Text Required");
                        AddtextActivity.this.showAddTextDialog();
                        return;
                    }
                    // Both are written here so the visible preview and the value sent on done
                    // agree.
                    AddtextActivity.previewText.setText(temptext);
                    AddtextActivity.previewString = temptext;
                }
            };
            // The positive and negative buttons are set on the same builder, so both must be
            // assigned before create() builds the dialog.
            alertbuilder.setPositiveButton("OK", okListener);
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancel keeps whatever text the preview and previewString already held.
                    dialog.dismiss();
                }
            };
            alertbuilder.setNegativeButton("CANCEL", cancelListener);
            alertbuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests fullscreen before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);
        // bindViews must run before anything below, since every view field is null until it does;
        // it also shows the template list and hides the preview, which the lines after the intent
        // check reverse.
        bindViews(); // bind view
        // Defaults to 0 when the extra is absent, so caller text is read only when "id" is exactly
        // 1.
        this.textSourceMode = getIntent().getIntExtra("id", 0);
        // text passed in by the caller
        if (this.textSourceMode == 1) {
            String texttosend = getIntent().getStringExtra("texttosend");
            previewString = texttosend;
            // bindViews runs a second time here, looking up the same views and setting the same
            // listeners and visibility again before the text is shown.
            bindViews(); // bind view
            previewText.setText(texttosend);
        }
        // Overrides the visibility bindViews set, so the screen opens on the preview with the
        // template list hidden.
        previewText.setVisibility(View.VISIBLE);
        templatesRecycler.setVisibility(View.GONE);
        // The QuotesDatabase instance is created once and reused by later visits.
        if (QuotesDatabase.instance == null) {
            QuotesDatabase.instance = new QuotesDatabase(this);
        }
        QuotesDatabase quotesDatabase = QuotesDatabase.instance;
        // The helper's writable database is stored in the shared object's database field, used for
        // the query and closed again below, so nothing stays open after onCreate.
        quotesDatabase.database = quotesDatabase.helper.getWritableDatabase();
        ArrayList<String> quotesList = new ArrayList<>();
        // Reads every row of the table and keeps column index 2 of each, in cursor order; with an
        // empty table moveToFirst fails, isAfterLast is already true and the list stays empty.
        Cursor cursor = quotesDatabase.database.rawQuery("SELECT * FROM tblLoveQuotes", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            quotesList.add(cursor.getString(2));
            cursor.moveToNext();
        }
        // The cursor is closed before the database it came from.
        cursor.close();
        if (quotesDatabase.database != null) {
            quotesDatabase.database.close();
        }
        // Vertical, and the list is not reversed.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        templatesRecycler.setLayoutManager(manager);
        // The adapter receives the activity and a list built fresh on each onCreate.
        TextAdapter adapter = new TextAdapter(this, quotesList);
        templatesRecycler.setAdapter(adapter);

        try {
            // If loading any font throws, the catch skips the addView below, so the style row is
            // left empty rather than partly filled.
            LinearLayout styleLayout = new LinearLayout(this);
            // Horizontal and centred, so the font samples sit side
            // by side.
            styleLayout.setOrientation(LinearLayout.HORIZONTAL);
            styleLayout.setGravity(Gravity.CENTER);
            for (int i = 0; i < BitmapUtils.fontFiles.length; i++) {
                TextView textView = new TextView(this);
                styleLayout.addView(textView);
                textView.setText("Text");
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(24.0f);
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapUtils.fontFiles[i]));
                textView.setPadding(20, 8, 20, 8);
                styleLayout.setBackgroundColor(Color.parseColor("#e6e6e6"));
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setOnClickListener(new FontClickListener(this, i));
            }
            this.styleScrollView.addView(styleLayout);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // add color palette
        try {
            // The palette is built only when TextColors.swatches() has entries; with none,
            // colorScrollView stays empty.
            if (!TextColors.swatches().isEmpty()) {
                LinearLayout colorLayout = new LinearLayout(this);
                colorLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < TextColors.swatches().size(); i++) {
                    ImageView colorImageView = new ImageView(this);
                    // Each swatch carries its position as its view id and its color value as its
                    // tag.
                    colorImageView.setId(i);
                    colorImageView.setTag(TextColors.swatches().get(i));
                    colorImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    colorImageView.setImageResource(R.drawable.img_color);
                    // MULTIPLY tints the shared img_color drawable by the swatch color channel by
                    // channel, so white areas of the drawable show the swatch color exactly and
                    // black areas stay black.
                    colorImageView.setColorFilter(new PorterDuffColorFilter(TextColors.swatches().get(i), PorterDuff.Mode.MULTIPLY));
                    colorLayout.addView(colorImageView);
                    colorImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    colorImageView.setOnClickListener(new ColorSwatchClickListener(this));
                }
                // Added only after the loop, so an exception on any swatch leaves the color row
                // empty.
                this.colorScrollView.addView(colorLayout);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            // fontItems is a static list filled with the 52 pattern drawables only while it is
            // empty, so opening this screen again does not add duplicates.
            if (BitmapUtils.fontItems.isEmpty()) {
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern1));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern2));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern3));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern4));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern5));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern6));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern7));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern8));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern9));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern10));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern11));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern12));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern13));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern14));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern15));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern16));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern17));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern18));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern19));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern20));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern21));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern22));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern23));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern24));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern25));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern26));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern27));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern28));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern29));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern30));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern31));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern32));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern33));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern34));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern35));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern36));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern37));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern38));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern39));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern40));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern41));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern42));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern43));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern44));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern45));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern46));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern47));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern48));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern49));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern50));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern51));
                BitmapUtils.fontItems.add(new FontItem(R.drawable.pattern52));
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }

        try {
            LinearLayout patternLayout = new LinearLayout(this);
            patternLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Thumbnails are decoded at a requested size of 90 by 90 and shown in 100 by 100 pixel
            // views; PatternClickListener gets position i, matching fontItems.get(i).
            for (int i = 0; i < BitmapUtils.fontItems.size(); i++) {
                ImageView patternImageView = new ImageView(this);
                patternImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                patternImageView.setImageBitmap(BitmapUtils.decodeSampledBitmap(getResources(), BitmapUtils.fontItems.get(i).resId, 90, 90));
                patternLayout.addView(patternImageView);
                patternImageView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                patternImageView.setOnClickListener(new PatternClickListener(this, i));
            }
            // Added only after the loop, so a failure decoding any pattern leaves the pattern row
            // empty.
            this.patternScrollView.addView(patternLayout);
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        // The toolbar becomes the action bar before it is configured; the null check skips the
        // title, back icon and back handler if no action bar results.
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("ADD TEXT");
            this.toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow closes the screen without calling addTextSticker, so nothing
                    // is sent.
                    AddtextActivity.this.finish();
                }
            });
        }
        // Makes the first font the preview's default; this line is outside any try, so it needs
        // fontFiles to have at least one entry and that asset to load.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapUtils.fontFiles[0]));
    }

    /**
     * Looks up every view field and makes this activity their click listener; each id must exist
     * in activity_addtext, because a missing view would throw at its setOnClickListener call.
     */
    public final void bindViews() {
        templatesRecycler = findViewById(R.id.recviewmessages);
        this.toolbar = findViewById(R.id.addtext_toolbar);
        this.colorPaletteLayout = findViewById(R.id.layout_colorplatteADDTEXT);
        this.multicolorPaletteLayout = findViewById(R.id.layout_multicolorplatteADDTEXT);
        this.backColorPaletteButton = findViewById(R.id.btn_backcolorplatterADDTEXT);
        this.backMulticolorPlatterButton = findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        this.multicolorSelectButton = findViewById(R.id.btn_multicolorcolorselectADDTEXT);
        this.rainbowColorButton = findViewById(R.id.btn_rainbowcolorADDTEXT);
        this.yellowOrangeColorButton = findViewById(R.id.btn_yelloworangecolorADDTEXT);
        this.redBlueColorButton = findViewById(R.id.btn_redbluecolorADDTEXT);
        this.orangePinkColorButton = findViewById(R.id.btn_orangepinkcolorADDTEXT);
        this.tealGreyColorButton = findViewById(R.id.btn_tealgreycolorADDTEXT);
        this.cyanBlueColorButton = findViewById(R.id.btn_cyanbluecolorADDTEXT);
        this.yellowGreenColorButton = findViewById(R.id.btn_yellowgreencolorADDTEXT);
        this.ltBlueGreenColorButton = findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        this.dpOrangeBlueGreyColorButton = findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        this.dpOrangePurpleColorButton = findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        this.tealPinkColorButton = findViewById(R.id.btn_tealpinkcolorADDTEXT);
        this.purpleOrangeColorButton = findViewById(R.id.btn_purpleorangecolorADDTEXT);
        this.tealLightBlueColorButton = findViewById(R.id.btn_teallightbluecolorADDTEXT);
        this.cyanLightGreenColorButton = findViewById(R.id.btn_cyanlightgreencolorADDTEXT);
        this.rainbowColorButton.setOnClickListener(this);
        this.yellowOrangeColorButton.setOnClickListener(this);
        this.redBlueColorButton.setOnClickListener(this);
        this.orangePinkColorButton.setOnClickListener(this);
        this.tealGreyColorButton.setOnClickListener(this);
        this.cyanBlueColorButton.setOnClickListener(this);
        this.yellowGreenColorButton.setOnClickListener(this);
        this.ltBlueGreenColorButton.setOnClickListener(this);
        this.dpOrangeBlueGreyColorButton.setOnClickListener(this);
        this.dpOrangePurpleColorButton.setOnClickListener(this);
        this.tealPinkColorButton.setOnClickListener(this);
        this.purpleOrangeColorButton.setOnClickListener(this);
        this.tealLightBlueColorButton.setOnClickListener(this);
        this.cyanLightGreenColorButton.setOnClickListener(this);
        this.addNewTextButton = findViewById(R.id.btn_addnewtext);
        this.templatesButton = findViewById(R.id.btn_textetmplates);
        this.setStyleButton = findViewById(R.id.btn_setstyletext);
        this.setColorButton = findViewById(R.id.btn_setcolortext);
        this.setPatternButton = findViewById(R.id.btn_setpatterntext);
        previewText = findViewById(R.id.txt_previewtext);
        this.patternScrollView = findViewById(R.id.hscrollview_pattern);
        this.colorScrollView = findViewById(R.id.hscrollview_color);
        this.styleScrollView = findViewById(R.id.hscrollview_style);
        // Template list shown and preview hidden, the same state the templates button produces.
        previewText.setVisibility(View.GONE);
        templatesRecycler.setVisibility(View.VISIBLE);
        this.addNewTextButton.setOnClickListener(this);
        this.templatesButton.setOnClickListener(this);
        this.setStyleButton.setOnClickListener(this);
        this.setColorButton.setOnClickListener(this);
        this.setPatternButton.setOnClickListener(this);
        this.backColorPaletteButton.setOnClickListener(this);
        this.backMulticolorPlatterButton.setOnClickListener(this);
        this.multicolorSelectButton.setOnClickListener(this);
    }

    /**
     * Back closes the screen without calling addTextSticker, so no text is sent.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Gradient buttons set gradientEnabled before calling applyGradient, because applyGradient
     * does nothing while it is false, and set gradientIndex to the same number so done sends the
     * gradient that is shown.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches to the preview and opens the text dialog; the preview becomes visible
            // before the user confirms anything.
            case R.id.btn_addnewtext: {
                previewText.setVisibility(View.VISIBLE);
                templatesRecycler.setVisibility(View.GONE);
                showAddTextDialog();
                break;
            }
            // Hides only the solid palette; multicolorPaletteLayout keeps its visibility.
            case R.id.btn_backcolorplatterADDTEXT: {
                this.colorPaletteLayout.setVisibility(View.GONE);
                break;
            }
            // Returns from the gradient palette to the solid palette, but only while the gradient
            // palette is showing; otherwise the tap changes nothing.
            case R.id.btn_backmulticolorplatterADDTEXT: {
                if (this.multicolorPaletteLayout.getVisibility() == View.VISIBLE) {
                    this.multicolorPaletteLayout.setVisibility(View.GONE);
                    this.colorPaletteLayout.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            }
            case R.id.btn_cyanbluecolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 5;
                applyGradient(5);
                break;
            }
            case R.id.btn_cyanlightgreencolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 13;
                applyGradient(13);
                break;
            }
            case R.id.btn_dporangebluegreycolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 8;
                applyGradient(8);
                break;
            }
            case R.id.btn_dporangepurplecolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 9;
                applyGradient(9);
                break;
            }
            case R.id.btn_ltbluegreencolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 7;
                applyGradient(7);
                break;
            }
            // Opens the gradient palette in place of the solid one, but only while the solid
            // palette is visible; otherwise the tap changes nothing.
            case R.id.btn_multicolorcolorselectADDTEXT: {
                if (this.colorPaletteLayout.getVisibility() == View.VISIBLE) {
                    this.colorPaletteLayout.setVisibility(View.GONE);
                    this.multicolorPaletteLayout.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            }
            case R.id.btn_orangepinkcolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 3;
                applyGradient(3);
                break;
            }
            case R.id.btn_purpleorangecolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 11;
                applyGradient(11);
                break;
            }
            case R.id.btn_rainbowcolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 0;
                applyGradient(0);
                break;
            }
            case R.id.btn_redbluecolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 2;
                applyGradient(2);
                break;
            }
            // Toggles the solid palette and hides the pattern and style rows;
            // multicolorPaletteLayout keeps its visibility.
            case R.id.btn_setcolortext: {
                if (this.colorPaletteLayout.getVisibility() == View.GONE) {
                    this.colorPaletteLayout.setVisibility(View.VISIBLE);
                } else {
                    this.colorPaletteLayout.setVisibility(View.GONE);
                }
                this.patternScrollView.setVisibility(View.GONE);
                this.styleScrollView.setVisibility(View.GONE);
                break;
            }
            // Toggles the pattern row and hides both palettes and the style row, so the pattern
            // row is the only panel that can remain open.
            case R.id.btn_setpatterntext: {
                if (this.patternScrollView.getVisibility() == View.GONE) {
                    this.patternScrollView.setVisibility(View.VISIBLE);
                } else {
                    this.patternScrollView.setVisibility(View.GONE);
                }
                this.colorPaletteLayout.setVisibility(View.GONE);
                this.multicolorPaletteLayout.setVisibility(View.GONE);
                this.styleScrollView.setVisibility(View.GONE);
                break;
            }
            // Both branches hide the pattern row and both palettes, so only the style row is
            // toggled; for example, a tap while it is visible leaves every panel hidden.
            case R.id.btn_setstyletext: {
                if (this.styleScrollView.getVisibility() == View.GONE) {
                    this.patternScrollView.setVisibility(View.GONE);
                    this.colorPaletteLayout.setVisibility(View.GONE);
                    this.multicolorPaletteLayout.setVisibility(View.GONE);
                    this.styleScrollView.setVisibility(View.VISIBLE);
                    break;
                } else {
                    this.styleScrollView.setVisibility(View.GONE);
                    this.colorPaletteLayout.setVisibility(View.GONE);
                    this.multicolorPaletteLayout.setVisibility(View.GONE);
                    this.patternScrollView.setVisibility(View.GONE);
                    break;
                }
            }
            case R.id.btn_tealgreycolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 4;
                applyGradient(4);
                break;
            }
            case R.id.btn_teallightbluecolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 12;
                applyGradient(12);
                break;
            }
            case R.id.btn_tealpinkcolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 10;
                applyGradient(10);
                break;
            }
            // Shows the template list in place of the preview; the text itself is not changed.
            case R.id.btn_textetmplates: {
                previewText.setVisibility(View.GONE);
                templatesRecycler.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.btn_yellowgreencolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 6;
                applyGradient(6);
                break;
            }
            case R.id.btn_yelloworangecolorADDTEXT: {
                this.gradientEnabled = true;
                this.gradientIndex = 1;
                applyGradient(1);
                break;
            }
        }
    }

    /**
     * Inflates addtext_menu, whose done item is handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addtext_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.addtext_done) {
            // Hands the current state to the editor, then closes. If the user never pressed OK,
            // previewString holds the caller's text, "hello" or the last text entered. textPositionX and
            // textPositionY are never set in this class, so they stay 0.
            EditActivity.addTextSticker(getApplicationContext(), previewString, textColor, textPositionX, textPositionY, multicolorEnabled, gradientIndex, gradientEnabled);
            finish();
            return true;
        } else {
            // Any other item, such as the home button, is left to the superclass.
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sets non-empty text on the preview; for empty input it reads the preview's current text and
     * sets it again, so this method never empties the preview. A null argument throws inside the
     * try and is only printed.
     */
    public final void applyPreviewText(String texttoshow) {
        try {
            if (!texttoshow.equals("")) {
                previewText.setText(texttoshow);
            } else {
                texttoshow = previewText.getText().toString();
                previewText.setText(texttoshow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps type 0 to 13 to a TextColors array and installs it as a linear gradient shader on the
     * preview's paint; with gradientEnabled false it returns without touching the preview, and
     * exceptions are printed.
     */
    public void applyGradient(int type) {
        int[] gradientColors = new int[0];
        try {
            if (this.gradientEnabled) {
                if (type == 0) {
                    gradientColors = TextColors.rainbow();
                } else if (type == 1) {
                    gradientColors = TextColors.yellowToOrange();
                } else if (type == 2) {
                    gradientColors = TextColors.redToBlue();
                } else if (type == 3) {
                    gradientColors = TextColors.orangeToPink();
                } else if (type == 4) {
                    gradientColors = TextColors.tealToGrey();
                } else if (type == 5) {
                    gradientColors = TextColors.cyanToBlue();
                } else if (type == 6) {
                    gradientColors = TextColors.yellowToGreen();
                } else if (type == 7) {
                    gradientColors = TextColors.lightBlueToGreen();
                } else if (type == 8) {
                    gradientColors = TextColors.deepOrangeToBlueGrey();
                } else if (type == 9) {
                    gradientColors = TextColors.deepOrangeToPurple();
                } else if (type == 10) {
                    gradientColors = TextColors.tealToPink();
                } else if (type == 11) {
                    gradientColors = TextColors.purpleToOrange();
                } else if (type == 12) {
                    gradientColors = TextColors.tealToLightBlue();
                } else if (type == 13) {
                    gradientColors = TextColors.cyanToLightGreen();
                }
                // The gradient runs from y 0 to y 150 pixels, and with null positions the colors
                // are spaced evenly along that span; MIRROR reflects it beyond 150, so y 200 gets
                // the color of y 100 and y 300 the color of y 0.
                Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, 150.0f, gradientColors, null, Shader.TileMode.MIRROR);
                Matrix matrix = new Matrix();
                // Turns the shader's coordinates 180 degrees about the point (0, 0) before it is
                // attached.
                matrix.setRotate(180.0f);
                shader.setLocalMatrix(matrix);
                // software layer so the text shader is drawn
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());
                // Setting the current text again requests a redraw; the shader is set in the same
                // pass on the UI thread, before the next frame is drawn.
                applyPreviewText(previewText.getText().toString());
                previewText.getPaint().setShader(shader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point that forwards to setPreviewColor for code that holds an AddtextActivity
     * reference.
     */
    public static void applyPreviewColor(AddtextActivity addtextActivity, int color) {
        addtextActivity.setPreviewColor(color);
    }

    /**
     * Sets a solid text color and records it in textColor. When a gradient or multicolor mode is
     * active, the shader is removed first because a paint shader takes over from the text color
     * when drawing, and both flags are reset so applyGradient stays inactive until a gradient
     * button is pressed again.
     */
    public final void setPreviewColor(int color) {
        try {
            if (this.gradientEnabled || this.multicolorEnabled) {
                previewText.getPaint().setShader(null);
                previewText.setTextColor(color);
                this.textColor = color;
                this.gradientEnabled = false;
                this.multicolorEnabled = false;
                return;
            }
            previewText.setTextColor(color);
            this.textColor = color;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to the superclass; the quote database was already closed in onCreate.
     */
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only delegates to the superclass.
     */
    public void onPause() {
        super.onPause();
    }
}
