/*
 * Hosts the picture editor: the chosen image fills a square area, and the user can replace it from
 * the gallery, crop it, overlay a frame or texture picked from horizontal strips, and add text and
 * emoji stickers that other screens send back. Most button taps pass through onClick, which swaps
 * the navigation menu for the frames, textures or effects panel or launches the pick, crop, text
 * and emoji screens. Their replies return through onActivityResult, keyed by request codes 1, 2, 3
 * and the cropper's own code. Key views and the text and sticker flags are static, so the static
 * deselect helpers, addTextSticker and the sticker views built here all share them. The done
 * button starts the export, and goToFinal captures the edited area into a static bitmap before
 * opening FinalActivity.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AdManager;
import app.common.EffectClickListener;
import app.common.FrameClickListener;
import app.common.PermissionActivity;
import app.common.TextStickerClickListener;
import app.common.TextureClickListener;
import app.helper.ExportHelper;
import app.session.AppConfig;
import app.session.BitmapUtils;
import app.views.DrawableStickerView;
import app.views.EditorView;
import app.views.TextLayerView;
import app.views.TextStickerView;

import app.util.Toasts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;

/**
 * onCreate registers this activity as the click listener for most buttons, so one onClick switch
 * routes them by view id; the three RecyclerView adapters are inner classes that read the
 * activity's drawable lists directly.
 */
public class EditActivity extends PermissionActivity implements View.OnClickListener, ExportHelper.Callback {
    /**
     * Resource ids shown in the frame strip, filled in onCreate with noframes at index 0; a strip
     * position equals an index here, so applyFrame(3) loads customshape3.
     */
    public ArrayList<Integer> frameDrawables = new ArrayList<>();
    /**
     * Texture resource ids, built the same way as frameDrawables with noframes at index 0 and read
     * by position in applyTexture.
     */
    public ArrayList<Integer> textureDrawables = new ArrayList<>();
    /**
     * Effect resource ids, 17 entries from effectoriginal through effect16, shown by
     * EffectAdapter.
     */
    public ArrayList<Integer> effectDrawables = new ArrayList<>();
    public FrameAdapter frameAdapter;
    public TextureAdapter textureAdapter;
    public EffectAdapter effectAdapter;
    /**
     * Static view references assigned in onCreate and handed to every sticker view; being static,
     * they point at the views of the most recently created EditActivity, and the static deselect
     * helpers read editRoot and stickerLayer from here.
     */
    public static LinearLayout opacityLayout;
    public static RelativeLayout editRoot;
    public static RelativeLayout stickerLayer;
    public ImageView cancelImage;
    public ImageView doneImage;
    public ImageView galleryImage;
    public ImageView backEffectsButton;
    public ImageView backTexturesButton;
    public ImageView backFrameButton;
    public FrameLayout editFrame;
    /**
     * Uri string of the current picture: first the FINAL_URI extra from the launch intent, then
     * the cropped image's uri after each successful crop.
     */
    public String finalUri;
    public ImageView frameImage;
    public LinearLayout cropButton;
    public static LinearLayout framesLayout;
    public ExportHelper exporter;
    /**
     * Most recently added emoji sticker; earlier ones stay in stickerLayer but are no longer
     * referenced here.
     */
    public DrawableStickerView currentSticker;

    /**
     * Next id for an emoji sticker; text stickers take ids from textIdCounter instead, so both
     * kinds start at 0 and the same id can occur once per kind.
     */
    public int stickerIdCounter = 0;
    public static boolean stickerSelected;
    /**
     * Set true when an item is added and never reset in this class; deselectAll does nothing until
     * hasText or hasSticker is true.
     */
    public static boolean hasSticker;

    public static boolean hasText;
    public static int textIdCounter;
    public ImageView textureImage;
    public LinearLayout galleryButton;
    public LinearLayout textureBlendsButton;
    public static LinearLayout texturesLayout;
    public LinearLayout effectsButton;
    public static LinearLayout effectsLayout;
    public RecyclerView framesList;
    public RecyclerView effectsList;
    public RecyclerView texturesList;
    public LinearLayout frameNavButton;
    public LinearLayout stickerNavButton;
    public LinearLayout textNavButton;
    public static LinearLayout navigationMenu;

    public int selectedIndex;
    public static SeekBar opacitySeekBar;
    /**
     * Latest text sticker, replaced each time text is added through onActivityResult or
     * addTextSticker.
     */
    public static TextStickerView textSticker;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back_frame:
                AdManager.showAdIfDue(this);
                // Resets the strip's scroll before hiding it, so it reopens at that position next
                // time.
                framesList.scrollToPosition(1);
                framesLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);


                break;

            case R.id.btn_back_textures:
                AdManager.showAdIfDue(this);
                texturesList.scrollToPosition(0);
                texturesLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);

                break;

            case R.id.btn_back_effects:
                AdManager.showAdIfDue(this);
                effectsList.scrollToPosition(1);

                effectsLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);

                break;

            case R.id.btn_textNAVMENU:
                AdManager.showAdIfDue(this);

                // Clears any selection before leaving for the text screen; its reply returns as
                // request code 2.
                deselectEditors();
                deselectStickers();
                deselectTexts();

                startActivityForResult(new Intent(getApplicationContext(), AddtextActivity.class),2);
                break;

            case R.id.btn_stickerNAVMENU:
                AdManager.showAdIfDue(this);

                // The emoji picker's reply returns as request code 3 and becomes a sticker through
                // addDrawableSticker.
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class),3);

                break;

            case R.id.btn_frameNAVMENU:
                AdManager.showAdIfDue(this);
                navigationMenu.setVisibility(View.GONE);
                framesLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.relative_stickerview:

                AdManager.showAdIfDue(this);
                // A tap on the empty sticker layer deselects emoji stickers only; text and editor
                // views keep their state.
                deselectStickers();

                break;

            case R.id.btnimagetextureblends:

                AdManager.showAdIfDue(this);
                navigationMenu.setVisibility(View.GONE);
                texturesLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.btnimageeffects:

                AdManager.showAdIfDue(this);
                navigationMenu.setVisibility(View.GONE);
                effectsLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.btngalleryimage:

                AdManager.showAdIfDue(this);
                // The picked image comes back as request code 1 and goes straight on to cropping.
                this.pickImageFromGallery();
                break;

            case R.id.btncropimage:

                AdManager.showAdIfDue(this);
                // The crop screen needs a Uri, so the displayed bitmap is first written to the
                // MediaStore. This only works while the image view holds a BitmapDrawable; any
                // other drawable throws ClassCastException here.
                // With no image yet, or when the MediaStore insert fails, there is nothing to crop.
                if (galleryImage.getDrawable() == null) {
                    break;
                }
                String insertedUri = MediaStore.Images.Media.insertImage(getContentResolver(), ((BitmapDrawable) galleryImage.getDrawable()).getBitmap(), "", null);
                if (insertedUri == null) {
                    break;
                }
                this.cropImage(Uri.parse(insertedUri));
                break;

            case R.id.relative_edit:

                AdManager.showAdIfDue(this);
                // A tap on the background closes the opacity panel, brings back the menu and, once
                // any text or sticker exists, deselects everything.
                opacityLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);

                deselectAll();

                this.clearSelection(-1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles four request codes in turn: 1 from pickImageFromGallery, the cropper's code from
        // cropImage, 2 from the text screen and 3 from the emoji picker. A picked image is only
        // displayed after the crop screen returns it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Log.e("IMageLoaded", String.valueOf(intent.getData()));
                this.cropImage(intent.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CropImageView.CropResult cropResult = null;
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (intent != null) {
                cropResult = (CropImage.ActivityResult) intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT);
            }
            if (resultCode == RESULT_OK) {
                // The cropped file's uri replaces finalUri and is loaded into galleryImage by
                // Glide, which completes the load asynchronously.
                Uri uri = cropResult.getUri();
                this.finalUri = uri.toString();
                RequestBuilder<Drawable> requestBuilder = Glide.with(this).asDrawable();
                requestBuilder = requestBuilder.load(uri);
                requestBuilder.into(galleryImage);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception exc = cropResult.getError();
            }
        }

        if (requestCode ==2){
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    try {
                        this.cropImage(intent.getData());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_OK) {
                // Extras sent back by the text screen; a missing int defaults to 0, giving colour
                // 0 (fully transparent) and the first font, pattern and shader, and a missing flag
                // to false.
                String stickerText = intent.getStringExtra("TEXT");
                int textColor = intent.getIntExtra("TEXT_COLOR", 0);
                int typefacePosition = intent.getIntExtra("TEXT_TYPEFACE_POS", 0);
                int patternPosition = intent.getIntExtra("TEXT_PATTERN_POS", 0);
                boolean usePattern = intent.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                int shaderPosition = intent.getIntExtra("TEXT_SHADER_POS", 0);
                boolean useShader = intent.getBooleanExtra("TEXT_SHADER_ENABLED", false);
                try {
                    this.textSticker = new TextStickerView(this, opacitySeekBar, opacityLayout, navigationMenu, framesLayout);
                    this.textSticker.setText(stickerText);
                    this.textSticker.setTextColor(textColor);
                    // The font file name comes from BitmapUtils.fontFiles at typefacePosition
                    // under the assets folder style/; an index out of range or a missing file
                    // throws before addView, so the catch logs it and no sticker is added.
                    this.textSticker.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapUtils.fontFiles[typefacePosition]));
                    this.textSticker.setPattern(patternPosition, usePattern);
                    this.textSticker.setGradient(shaderPosition, useShader);
                    // 400 by 250 pixels, centred in the parent.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 250);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    this.stickerLayer.addView(this.textSticker, layoutParams);
                    // Post-increment, so the first text sticker gets id 0 and the next gets 1.
                    textSticker.setId(textIdCounter++);
                    this.hasText = true;
                    // Runs after hasText is set, so the check inside deselectAll passes and
                    // existing editor, sticker and text layer views are all deselected.
                    deselectAll();
                    this.textSticker.setOnClickListener(new TextStickerClickListener(this));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }


        else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // A missing category extra gives null and equalsIgnoreCase throws; like an unknown
                // category, this ends in the catch with no sticker added.
                String categoryName = intent.getStringExtra("CATAGORY_NAME");

                int smileyPosition = intent.getIntExtra("SELECT_SMILEY_POSITION", 0);
                try {
                    // Only category "1" has drawables; any other category fails here and is logged
                    Integer smileyId = categoryName.equalsIgnoreCase("1") ? AppConfig.smileyDrawables[smileyPosition] : null;
                    addDrawableSticker(ContextCompat.getDrawable(getApplicationContext(), smileyId.intValue()));

                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }

        }

    }

    // Opens the crop screen for the given image
    public void cropImage(Uri uri) {
        // Builds the cropper's launch intent by hand: options with guidelines on are checked by
        // validate(), then the source uri and options travel in a bundle under
        // CROP_IMAGE_EXTRA_BUNDLE. The reply reaches onActivityResult under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImageOptions options = new CropImageOptions();
        options.guidelines = CropImageView.Guidelines.ON;
        options.validate();
        options.validate();
        Intent intent = new Intent();
        intent.setClass(this, CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    public final void pickImageFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toasts.showShort(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * Wraps the drawable in a DrawableStickerView that shares the opacity bar and panels, adds it
     * to stickerLayer with default layout params, sets hasSticker so deselectAll will act, and
     * numbers it from stickerIdCounter.
     */
    public final void addDrawableSticker(Drawable drawable) {
        try {
            this.currentSticker = new DrawableStickerView(this, drawable, opacitySeekBar, navigationMenu, opacityLayout,framesLayout);
            this.stickerLayer.addView(this.currentSticker);
            hasSticker=true;
            this.currentSticker.setId(stickerIdCounter++);
            deselectAll();
            // Tapping the sticker clears stickerSelected, closes the opacity panel if it is open
            // and returns to the menu, then deselects all items.
            this.currentSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stickerSelected=false;
                    if (opacityLayout.getVisibility()==View.VISIBLE){
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }

                    deselectAll();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        this.exporter = new ExportHelper(this);
        this.galleryImage = findViewById(R.id.galleryimage);
        this.textureImage = findViewById(R.id.imagetexture);
        this.frameImage = findViewById(R.id.imageFrame);
        backTexturesButton = findViewById(R.id.btn_back_textures);
        backTexturesButton.setOnClickListener(this);
        backEffectsButton = findViewById(R.id.btn_back_effects);
        backEffectsButton.setOnClickListener(this);
        texturesLayout = findViewById(R.id.layout_textures);
        effectsLayout = findViewById(R.id.layout_effects);
        editRoot = findViewById(R.id.relative_edit);

        editFrame = findViewById(R.id.relative_editFrame);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        this.textureBlendsButton = findViewById(R.id.btnimagetextureblends);
        this.textureBlendsButton.setOnClickListener(this);
        this.effectsButton = findViewById(R.id.btnimageeffects);
        this.galleryButton = findViewById(R.id.btngalleryimage);
        this.cropButton = findViewById(R.id.btncropimage);
        this.cropButton.setOnClickListener(this);
        this.galleryButton.setOnClickListener(this);
        this.effectsButton.setOnClickListener(this);
        // Square editing area as wide as the screen
        editFrame.getLayoutParams().height = screenWidth;
        this.editFrame.getLayoutParams().width = screenWidth;
        // The params were changed in place after inflation, so requestLayout asks for a new layout
        // pass that applies the square size.
        this.editFrame.requestLayout();
        this.stickerLayer = findViewById(R.id.relative_stickerview);

        this.framesList = findViewById(R.id.recyclerViewFrame);
        this.effectsList = findViewById(R.id.recyclerViewEffects);
        this.texturesList = findViewById(R.id.recyclerViewTextures);

        this.navigationMenu = findViewById(R.id.layout_navigation_menu);

        framesLayout = findViewById(R.id.layout_frame);

        opacityLayout = findViewById(R.id.layout_opacity_shape);

        this.frameNavButton = findViewById(R.id.btn_frameNAVMENU);
        this.stickerNavButton = findViewById(R.id.btn_stickerNAVMENU);
        this.textNavButton = findViewById(R.id.btn_textNAVMENU);
        this.backFrameButton = findViewById(R.id.btn_back_frame);
        this.backFrameButton = findViewById(R.id.btn_back_frame);
        this.opacitySeekBar = findViewById(R.id.seekbar_opacity_shape);

        frameNavButton.setOnClickListener(this);
        stickerNavButton.setOnClickListener(this);
        textNavButton.setOnClickListener(this);
        backFrameButton.setOnClickListener(this);
        // The menu and frame panel also route to onClick, but their ids match no case, so their
        // taps are consumed by the default branch with no effect.
        navigationMenu.setOnClickListener(this);

         framesLayout.setOnClickListener(this);
        editRoot.setOnClickListener(this);

        // Each list starts with one lead entry, noframes or effectoriginal, ahead of the numbered
        // items.
        this.frameDrawables.add(R.drawable.noframes);
        this.frameDrawables.add(R.drawable.customshape1);
        this.frameDrawables.add(R.drawable.customshape2);
        this.frameDrawables.add(R.drawable.customshape3);
        this.frameDrawables.add(R.drawable.customshape4);
        this.frameDrawables.add(R.drawable.customshape5);
        this.frameDrawables.add(R.drawable.customshape6);
        this.frameDrawables.add(R.drawable.customshape7);
        this.frameDrawables.add(R.drawable.customshape8);
        this.frameDrawables.add(R.drawable.customshape9);
        this.frameDrawables.add(R.drawable.customshape10);

        this.textureDrawables.add(R.drawable.noframes);
        this.textureDrawables.add(R.drawable.textures1);
        this.textureDrawables.add(R.drawable.textures2);
        this.textureDrawables.add(R.drawable.textures3);
        this.textureDrawables.add(R.drawable.textures4);
        this.textureDrawables.add(R.drawable.textures5);
        this.textureDrawables.add(R.drawable.textures6);
        this.textureDrawables.add(R.drawable.textures7);
        this.textureDrawables.add(R.drawable.textures8);
        this.textureDrawables.add(R.drawable.textures9);
        this.textureDrawables.add(R.drawable.textures10);

        this.effectDrawables.add(R.drawable.effectoriginal);
        this.effectDrawables.add(R.drawable.effect1);
        this.effectDrawables.add(R.drawable.effect2);
        this.effectDrawables.add(R.drawable.effect3);
        this.effectDrawables.add(R.drawable.effect4);
        this.effectDrawables.add(R.drawable.effect5);
        this.effectDrawables.add(R.drawable.effect6);
        this.effectDrawables.add(R.drawable.effect7);
        this.effectDrawables.add(R.drawable.effect8);
        this.effectDrawables.add(R.drawable.effect9);
        this.effectDrawables.add(R.drawable.effect10);
        this.effectDrawables.add(R.drawable.effect11);
        this.effectDrawables.add(R.drawable.effect12);
        this.effectDrawables.add(R.drawable.effect13);
        this.effectDrawables.add(R.drawable.effect14);
        this.effectDrawables.add(R.drawable.effect15);
        this.effectDrawables.add(R.drawable.effect16);


        this.doneImage = findViewById(R.id.doneimage);
        this.cancelImage = findViewById(R.id.cancelimage);
        this.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Adapters are created only inside this block, so with no launch intent the strips stay
        // empty; the size checks pass here because all three lists were just filled.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                this.finalUri = intent.getStringExtra("FINAL_URI");
                // A missing FINAL_URI extra leaves finalUri null.
                Glide.with(this).load(intent.getStringExtra("FINAL_URI")).into(this.galleryImage);
                if (this.frameDrawables.size() != 0) {
                    this.frameAdapter = new FrameAdapter(this);
                    this.framesList.setAdapter(this.frameAdapter);
                }
                if (this.textureDrawables.size() != 0) {
                    this.textureAdapter = new TextureAdapter(this);
                    this.texturesList.setAdapter(this.textureAdapter);
                }
                if (this.effectDrawables.size() != 0) {
                    this.effectAdapter = new EffectAdapter(this);
                    this.effectsList.setAdapter(this.effectAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Horizontal and not reversed, so each list is a horizontal strip.
        LinearLayoutManager texturesLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager framesLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager effectsLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        this.texturesList.setLayoutManager(texturesLayoutManager);
        this.framesList.setLayoutManager(framesLayoutManager);
        this.effectsList.setLayoutManager(effectsLayoutManager);


        this.doneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(doneImage);
                AdManager.showAdIfDue(EditActivity.this);
                // A thrown export error is only logged; the captured image is handed on in
                // goToFinal.
                try {
                    exporter.export();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void goToFinal() {
        try {
            finish();

            deselectEditors();
            deselectTexts();
            deselectStickers();

            BitmapUtils.cachedBitmap = BitmapUtils.captureViews(this.editFrame, this.stickerLayer);
            startActivity(new Intent(this, FinalActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionGranted(int i) {
        // Only request code 200 reruns the gallery pick after a grant; other codes are ignored.
        if (i == 200) {
            this.pickImageFromGallery();
        }
    }

    @Override
    public void onPermissionDenied(int i) {
    }

    public void clearSelection(int i) {
    }

    /**
     * Walks only the direct children of editRoot, so an EditorView nested deeper is not reached;
     * editRoot must have been set by onCreate first.
     */
    public static void deselectEditors() {
        for (int i = 0; i < editRoot.getChildCount(); i++) {
            if (editRoot.getChildAt(i) instanceof EditorView) {
                ((EditorView) editRoot.getChildAt(i)).deselect();
            }
        }
    }

    /**
     * Deselects each DrawableStickerView directly inside stickerLayer; text views are left alone.
     */
    public static void deselectStickers() {
        for (int i = 0; i < stickerLayer.getChildCount(); i++) {
            if (stickerLayer.getChildAt(i) instanceof DrawableStickerView) {
                ((DrawableStickerView) stickerLayer.getChildAt(i)).deselect();
            }
        }
    }

    /**
     * Same walk for TextLayerView children, wrapped in a catch so any error while deselecting is
     * only logged.
     */
    public static void deselectTexts() {

        try{
            for (int i = 0; i < stickerLayer.getChildCount(); i++) {
                if (stickerLayer.getChildAt(i) instanceof TextLayerView) {
                    ((TextLayerView) stickerLayer.getChildAt(i)).deselect();
                }
            }
        }catch (Exception e){
            e.printStackTrace();

        }

    }

    /**
     * Does nothing until at least one text or sticker has been added; after that it deselects
     * editor, sticker and text views in turn.
     */
    public static void deselectAll() {
        if (hasText || hasSticker) {
            deselectEditors();
            deselectStickers();
            deselectTexts();
        }
    }
    /**
     * Static counterpart of the text branch in onActivityResult for callers that have only a
     * Context: it builds the same 400 by 250 centred TextStickerView, adds it to the shared
     * stickerLayer and numbers it from textIdCounter. Its tap listener, unlike the activity's,
     * passes the tapped view to SplashActivity.disablefor1sec, closes the opacity panel if open
     * and deselects all items.
     */
    public static void addTextSticker(Context context, String text, int color, int typefacePos, int patternPos, boolean patternEnabled, int shaderPos, boolean shaderEnabled) {
        {
            try {
                textSticker = new TextStickerView(context,opacitySeekBar,opacityLayout,navigationMenu,framesLayout);
                textSticker.setText(text);
                textSticker.setTextColor(color);
                textSticker.setTypeface(Typeface.createFromAsset(context.getAssets(), "style/" + BitmapUtils.fontFiles[typefacePos]));
                textSticker.setPattern(patternPos, patternEnabled);
                textSticker.setGradient(shaderPos, shaderEnabled);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 250);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                stickerLayer.addView(textSticker, layoutParams);
                textSticker.setId(textIdCounter++);
                hasText = true;
                deselectAll();

                textSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(view);
                        stickerSelected = false;
                        if (opacityLayout.getVisibility() == View.VISIBLE) {
                            opacityLayout.setVisibility(View.GONE);
                            navigationMenu.setVisibility(View.VISIBLE);
                        }

                        deselectAll();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The frame list is emptied only when BitmapUtils.cache held entries; otherwise both are
        // left as they are.
        if (BitmapUtils.cache.size() != 0) {
            BitmapUtils.cache.clear();
            this.frameDrawables.clear();
        }
    }

    /**
     * Shows frameDrawables by reference rather than a copy. Each row loads its resource id through
     * Glide and gets a FrameClickListener holding this adapter and the row's bound position.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public FrameViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.gallery_frame_imageview);
            }
        }

        public ArrayList<Integer> items;
        public Context context;

        public FrameAdapter(Context context2) {
            this.context = context2;
            this.items = EditActivity.this.frameDrawables;
        }

        @Override
        public void onBindViewHolder(FrameViewHolder frameViewHolder, int i) {
            Glide.with(this.context).load(this.items.get(i)).into(frameViewHolder.imageView);
            // The position is fixed at bind time; when a row is recycled and bound again, its
            // listener is replaced with one for the new position.
            frameViewHolder.itemView.setOnClickListener(new FrameClickListener(this, i));
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row to the list itself.
            return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_frame_row, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

    /**
     * Same row layout and binding as FrameAdapter, over textureDrawables with
     * TextureClickListener.
     */
    public class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.TextureViewHolder> {
        public class TextureViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public TextureViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.gallery_frame_imageview);
            }
        }

        public ArrayList<Integer> items;
        public Context context;

        public TextureAdapter(Context context2) {
            this.context = context2;
            this.items = EditActivity.this.textureDrawables;
        }

        @Override
        public void onBindViewHolder(TextureViewHolder textureViewHolder, int i) {
            Glide.with(this.context).load(this.items.get(i)).into(textureViewHolder.imageView);
            textureViewHolder.itemView.setOnClickListener(new TextureClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public TextureViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TextureViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_frame_row, viewGroup, false));
        }
    }

    /**
     * Same again over the 17 effectDrawables, with EffectClickListener.
     */
    public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
        public class EffectViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public EffectViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.gallery_frame_imageview);
            }
        }

        public ArrayList<Integer> items;
        public Context context;

        public EffectAdapter(Context context2) {
            this.context = context2;
            this.items = EditActivity.this.effectDrawables;
        }

        @Override
        public void onBindViewHolder(EffectViewHolder effectViewHolder, int i) {
            Glide.with(this.context).load(this.items.get(i)).into(effectViewHolder.imageView);
            effectViewHolder.itemView.setOnClickListener(new EffectClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new EffectViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_frame_row, viewGroup, false));
        }
    }

    /**
     * Loads entry i of textureDrawables into textureImage, so i = 0 loads noframes; an index
     * outside 0 to 10 makes get throw IndexOutOfBoundsException, which ends in the error toast.
     */
    public final void applyTexture(int i) {
        try {
            Glide.with(this).load(this.textureDrawables.get(i)).into(this.textureImage);
        } catch (Exception e) {
            Toasts.showShort(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * Loads entry i of frameDrawables into frameImage, for example i = 3 gives customshape3; an
     * index outside 0 to 10 ends in the error toast.
     */
    public final void applyFrame(int i) {
        try {
            Glide.with(this).load(this.frameDrawables.get(i)).into(this.frameImage);
        } catch (Exception e) {
            Toasts.showShort(getApplicationContext(), R.string.error_went_wrong);
        }
    }
}
