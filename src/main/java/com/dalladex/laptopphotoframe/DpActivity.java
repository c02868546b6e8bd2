/*
 * Loads the picture whose content URI string arrives in the "image" extra, fits it into a square
 * root layout as wide as the screen, and lets the user move, scale and rotate it under a frame
 * overlay. Touches on the photo go to three gesture detectors whose listeners update shared scale,
 * rotation and focus fields, and the touch listener rebuilds one image matrix from those fields
 * after every event. Effects always start from myLogo, the current unfiltered picture, and
 * remember the chosen filter in myFilter so that flipping, which starts from temp, can apply it
 * again. Sizes that depend on the layout are set only once the root layout has been measured.
 * Saving captures the root layout as a bitmap, writes it as a PNG to external storage, registers
 * it with the media store and opens the share screen.
 */
package com.dalladex.laptopphotoframe;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Neither onClick nor applyFilter is registered in onCreate. Each one takes the clicked thumbnail
 * and switches on its id, so a view with an id outside the listed cases only gets its highlight
 * re-applied.
 */
public class DpActivity extends AppCompatActivity {
    int value,type;
    ImageView save,share;
    static final int FLIP_VERTICAL = 1;
    static final int FLIP_HORIZONTAL = 2;
    /**
     * True while the photo is shown unmirrored, so the next press of the flip button mirrors it.
     * The flip handler toggles it on each press.
     */
    Boolean val =true;
    /**
     * frame_bitmap starts as the img_1 overlay and is refitted to the measured layout.
     * resizedBitmap starts as the full-size photo and becomes the fitted copy.
     */
    Bitmap frame_bitmap, resizedBitmap = null;
    Uri selectedImage = null;
    /**
     * The photo exactly as decoded from the URI, at full size. It is kept apart from the fitted
     * copies so that onDestroy can recycle it.
     */
    Bitmap Non_Samsung;
    ImageView selectedImageView,flipview1,wallpapers,frames,effects;
    /**
     * The frame and effect thumbnails that currently carry the selection background. The click
     * handlers clear the old one before pointing the field at the new view.
     */
    ImageButton efeectsBgSelected, framesBgSelected;
    /**
     * temp is the fitted photo, temp1 is a scratch copy made by makeFlipBitmap(), and bim is the
     * last screenshot.
     */
    Bitmap temp, temp1, bim;
    HorizontalScrollView effectsScroll, framesScrollView;
    /**
     * Used only by ScaleLitener. It holds a pure scale with no translation.
     */
    Matrix matrix;
    RelativeLayout rootLayout, rel_grid, exit_dialogBox;
    ImageView setBackgrounButton1;
    /**
     * The base picture for effects: the fitted photo, mirrored while val is false, but never
     * filtered.
     */
    Bitmap myLogo;
    /**
     * Width and height of the picture that the touch matrix centres. They are replaced by the
     * fitted size once the layout is measured.
     */
    private int mImageWidth,mImageHeight;
    /**
     * The last effect chosen, or null for the first, plain thumbnail. filterFlipBitmap runs it
     * again on each flip.
     */
    Filter myFilter = null;
    /**
     * inputImage is the copy of myLogo that an effect processes. flip_bitmap is the unmirrored,
     * possibly filtered result of makeFlipBitmap.
     */
    Bitmap inputImage,flip_bitmap;
    ImageButton[] sticker_imageButtons;
    final Context context = this;
    /**
     * Created on the main thread with the activity, so the runnable posted by saveImage runs on
     * the main thread and may touch views.
     */
    Handler handler = new Handler();
    ScrollView sticker_scrollview;
    Uri savedImageUri;
    ProgressDialog progressDialog;
    boolean isStickerFirst = true;
    ScaleGestureDetector scaleGestureDetector;
    ArrayList<Bitmap> stickerimages = new ArrayList<Bitmap>();
    Button yes, no;
    TextView effects_text,done_text,frames_text,flip_text,sticker_text;
    /**
     * D_width and D_height are the screen size in pixels. viewWidth and viewHeight are the
     * measured size of the root layout and stay 0 until the layout callback runs.
     */
    int D_width, D_height, viewWidth, viewHeight;
    private ArrayList<View> mViews;
    private MoveGestureDetector mMoveDetector;
    /**
     * Set to the screen width in onCreate. It is the largest width or height scaleImage decodes
     * without sampling.
     */
    static int MAX_IMAGE_DIMENSION;
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    /**
     * mMatrix is rebuilt on every touch from the fields below. mScaleFactor is cumulative,
     * mRotationDegrees is the total rotation, mFocusX and mFocusY are the view point where the
     * image's centre is placed, and mAlpha is the opacity handed to setAlpha.
     */
    private Matrix mMatrix = new Matrix();
    private float mScaleFactor = 1.f;
    private float mRotationDegrees = 0.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private int mAlpha = 255;
    boolean isAdShown = false;

    /**
     * Receives only the activity-level touches that onTouchEvent passes on, meaning touches that
     * no view has consumed. It replaces the photo's matrix with a bare scale.
     */
    public class ScaleLitener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // This local hides the field of the same name, so the touch listener's cumulative
            // scale is left unchanged. The value is the factor of the current scale step only.
            float mScaleFactor = detector.getScaleFactor();
            // Clamped to the range 0.1 to 0.5. A step factor of 1.1 therefore becomes 0.5, and
            // 0.05 becomes 0.1.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 0.5f));
            matrix.setScale(mScaleFactor, mScaleFactor);
            selectedImageView.setImageMatrix(matrix);
            return true;
        }
    }

    static {
        // Loaded once when the class is loaded, before any Filter in applyFilter or
        // filterFlipBitmap processes a bitmap.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editing);
        frames = findViewById(R.id.frames);
        share = findViewById(R.id.share);
        flipview1 = findViewById(R.id.flip);
        effects = findViewById(R.id.effect);
        save = findViewById(R.id.save);
        done_text = findViewById(R.id.save_text2);
        effects_text = findViewById(R.id.effect_text);
        flip_text = findViewById(R.id.flip_text);
        frames_text = findViewById(R.id.frames_text);
        wallpapers = findViewById(R.id.top_frame);
        selectedImageView = findViewById(R.id.user_img);
        framesScrollView = findViewById(R.id.WallImages);
        effectsScroll = findViewById(R.id.FilterEffects);
        rootLayout = findViewById(R.id.rootRelative);
        efeectsBgSelected = findViewById(R.id.filter1);
        framesBgSelected = findViewById(R.id.wall1);
        // The first frame thumbnail starts highlighted, which matches the img_1 overlay decoded
        // below.
        framesBgSelected.setBackgroundResource(R.drawable.grid_view_item_selected);
        // Effect highlighting starts on the first, plain effect thumbnail, which matches myFilter
        // being null.
        setBackgrounButton1 = findViewById(R.id.filter1);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        D_width = displaymetrics.widthPixels;
        D_height = displaymetrics.heightPixels;

        InputStream nonSamsungInputStream = null;
        // The extra is parsed as a URI string. A failed open is only logged and leaves the stream
        // null.
        selectedImage = Uri.parse(getIntent().getStringExtra("image"));
        try {
            nonSamsungInputStream = getContentResolver().openInputStream(selectedImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Decodes the whole image at full resolution, with no sampling. The stream is closed right
        // after this because the bitmap no longer needs it.
        Non_Samsung = BitmapFactory.decodeStream(nonSamsungInputStream);
        if (nonSamsungInputStream != null) {
            try {
                nonSamsungInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Until the layout callback runs, myLogo and resizedBitmap both point at this same
        // full-size bitmap.
        myLogo = Non_Samsung;
        mImageWidth = Non_Samsung.getWidth();
        mImageHeight = Non_Samsung.getHeight();
        resizedBitmap = Non_Samsung;
        // Makes the root layout a square whose side is the screen width. The photo, the frame and
        // the saved screenshot all take their size from this square.
        rootLayout.getLayoutParams().width = D_width;
        rootLayout.getLayoutParams().height = D_width;
       frame_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.img_1);
        frames.setColorFilter(Color.parseColor("#000000"),PorterDuff.Mode.MULTIPLY);
        frames_text.setTextColor(Color.parseColor("#000000"));

        System.out.print("rel width " + rootLayout.getWidth() + " rel height " + rootLayout.getHeight());

        Display display = getWindowManager().getDefaultDisplay();
        int screenwidth = display.getWidth();
        int seriesHeight = display.getHeight();
        // Initial placement with scale 1: the focus is the image centre, and px and py are half
        // the scaled size. For a 1000×800 photo the focus is (500, 400) and the offsets are
        // 500−500=0 and 400−400=0, so the image starts at the view's top-left.
        mFocusX = mImageWidth / 2f;
        mFocusY = mImageHeight / 2f;
        selectedImageView.setOnTouchListener(mTouchListener1);
        float w = mImageWidth * mScaleFactor;
        float h = mImageHeight * mScaleFactor;
        float px = w / 2f;
        float py = h / 2f;
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        float newFocusX = mFocusX - px;
        float newFocusY = mFocusY - py;
        System.out.println(" newX " + newFocusX + " newY " + newFocusY);
        // When the horizontal offset falls outside 0..D_width, both focus coordinates are moved to
        // the screen centre instead.
        if (newFocusX < 0 || newFocusX > D_width) {
            newFocusX = D_width / 2f;
            newFocusY = D_height / 2f;
            mFocusX = newFocusX;
            mFocusY = newFocusY;
        }
        mMatrix.postTranslate(newFocusX, newFocusY);
        selectedImageView.setImageMatrix(mMatrix);
        // These three detectors are fed by mTouchListener1, which was attached above. Touch events
        // arrive only after onCreate returns, so the detectors exist before the listener first
        // uses them.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        matrix = new Matrix();
        // Fed only from onTouchEvent, with ScaleLitener as its listener. It is separate from
        // mScaleDetector.
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleLitener());
        MAX_IMAGE_DIMENSION = D_width;

        // The frames strip is shown first and the effects strip is hidden.
        effectsScroll.setVisibility(View.INVISIBLE);
        framesScrollView.setVisibility(View.VISIBLE);

        // Runs once, after the root layout has been measured, because notifyWhenMeasured removes
        // the listener after its first call. Everything here needs the real view size, which is 0
        // during onCreate.
        notifyWhenMeasured(rootLayout, new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                viewWidth = rootLayout.getMeasuredWidth();
                viewHeight = rootLayout.getMeasuredHeight();
                // Fits the photo inside the measured square and keeps its aspect ratio.
                // Non_Samsung still holds the full-size original.
                resizedBitmap = resizeImageToNewSize(resizedBitmap, viewWidth, viewHeight);
                // The touch matrix moves the fitted picture, so its size and centre are the ones
                // that count.
                mImageWidth = resizedBitmap.getWidth();
                mImageHeight = resizedBitmap.getHeight();
                mFocusX = mImageWidth / 2f;
                mFocusY = mImageHeight / 2f;
                // The frame gets the same fit-inside treatment, so a frame that is not square
                // comes out smaller than the view on one side.
                frame_bitmap = resizeImageToNewSize(frame_bitmap, viewWidth, viewHeight);
                selectedImageView.getLayoutParams().width = viewWidth;
                selectedImageView.getLayoutParams().height = viewHeight;
                selectedImageView.setImageBitmap(resizedBitmap);
                wallpapers.setImageBitmap(frame_bitmap);
                // From here on myLogo and temp both point at the fitted photo, so effects and
                // flips work at view size rather than at the original size.
                myLogo = resizedBitmap;
                temp = myLogo;
                System.out.print("rel_width: " + viewWidth + " rel_height: " + viewHeight);
            }
        });


        // The frames tab is highlighted to match the strip that is visible at start.
        frames.setColorFilter(Color.parseColor("#26C6DA"),PorterDuff.Mode.MULTIPLY);
        frames_text.setTextColor(Color.parseColor("#26C6DA"));


        // Toggles the frames strip and always hides the effects strip and resets the effects tab
        // to white, so at most one strip is visible at a time.
        frames.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                effectsScroll.setVisibility(View.INVISIBLE);
                effects.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.MULTIPLY);
                effects_text.setTextColor(Color.parseColor("#ffffff"));
                if (framesScrollView.getVisibility() == View.INVISIBLE) {
                    framesScrollView.setVisibility(View.VISIBLE);
                    frames.setColorFilter(Color.parseColor("#26C6DA"),PorterDuff.Mode.MULTIPLY);
                    frames_text.setTextColor(Color.parseColor("#26C6DA"));
                }
                else {
                    framesScrollView.setVisibility(View.INVISIBLE);
                    frames.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.MULTIPLY);
                    frames_text.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });

        // Mirror of the frames handler with the roles swapped.
        effects.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                framesScrollView.setVisibility(View.INVISIBLE);
                frames.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.MULTIPLY);
                frames_text.setTextColor(Color.parseColor("#ffffff"));
                if (effectsScroll.getVisibility() == View.INVISIBLE) {
                    effectsScroll.setVisibility(View.VISIBLE);
                    effects.setColorFilter(Color.parseColor("#26C6DA"),PorterDuff.Mode.MULTIPLY);
                    effects_text.setTextColor(Color.parseColor("#26C6DA"));
                } else {
                    effectsScroll.setVisibility(View.INVISIBLE);
                    effects.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.MULTIPLY);
                    effects_text.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });

        flipview1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The tab is highlighted for 300 ms as press feedback and then reset by a runnable
                // on a new main-thread Handler.
                flipview1.setColorFilter(Color.parseColor("#26C6DA"),PorterDuff.Mode.MULTIPLY);
                flip_text.setTextColor(Color.parseColor("#26C6DA"));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        flipview1.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.MULTIPLY);
                        flip_text.setTextColor(Color.parseColor("#ffffff"));
                    }
                }, 300);
                // Nothing is displayed yet, so there is nothing to flip.
                if (selectedImageView.getDrawable() == null) {
                    return;
                } else if (val) {
                    val = false;
                    // Rebuilds flip_bitmap from temp, the unmirrored and unfiltered photo, with
                    // myFilter applied if set.
                    makeFlipBitmap();
                    // myLogo must hold the flipped but unfiltered image, because applyFilter
                    // always starts from myLogo. That way a filter chosen after flipping stays
                    // flipped, and one chosen before flipping is reapplied by makeFlipBitmap().
                    myLogo = flip(temp,FLIP_HORIZONTAL);
                    // flip_bitmap is the filtered but unmirrored copy, so mirroring it gives the
                    // filtered, mirrored view without running the filter a second time.
                    selectedImageView.setImageBitmap(flip(flip_bitmap,FLIP_HORIZONTAL));
                    flipview1.setImageResource(R.drawable.flip_2);

                } else {
                    val = true;
                    makeFlipBitmap();
                    // Back to unmirrored: temp is the plain fitted photo, and flip_bitmap already
                    // carries any chosen effect.
                    myLogo = temp;
                    selectedImageView.setImageBitmap(flip_bitmap);
                    flipview1.setImageResource(R.drawable.flip_1);
                }
            }
        });


        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                saveImage(arg0);
            }
        });
    }

    /**
     * Expects temp to have been set by the layout callback. It puts temp into the image view only
     * to obtain its drawable, then draws that drawable into a new ARGB_8888 bitmap of the
     * drawable's intrinsic size. The filter therefore works on this separate copy, temp1, and not
     * on temp. The view shows temp until the caller sets the final bitmap.
     */
    public void makeFlipBitmap() {
        selectedImageView.setImageBitmap(temp);
        Drawable drawable = selectedImageView.getDrawable();
        temp1 = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(temp1));
        filterFlipBitmap();
    }

    /**
     * Must follow makeFlipBitmap, which fills temp1. With no effect chosen the copy is used as is,
     * otherwise the last chosen filter is run on it.
     */
    public void filterFlipBitmap() {
        if (myFilter == null) {
            flip_bitmap = temp1;
        } else {
            flip_bitmap = myFilter.processFilter(temp1);
        }
    }

    /**
     * Wraps the listener so that it removes itself after its first call, which makes the caller's
     * code run once per registration. The removal method is chosen by API level, because before
     * Jelly Bean only the older removeGlobalOnLayoutListener name exists.
     */
    public void notifyWhenMeasured(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listener.onGlobalLayout();
                ViewTreeObserver obs = view.getViewTreeObserver();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeGlobalOnLayoutListener(this);
                } else {
                    obs.removeOnGlobalLayoutListener(this);
                }

            }
        });
    }

    @SuppressWarnings("deprecation")
    public void saveImage(View v) {
        // Hides both strips, highlights the save tab and resets the other tabs before the capture.
        effectsScroll.setVisibility(View.INVISIBLE);
        framesScrollView.setVisibility(View.INVISIBLE);
        save.setColorFilter(Color.parseColor("#26C6DA"),PorterDuff.Mode.MULTIPLY);
        done_text.setTextColor(Color.parseColor("#26C6DA"));
        frames.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.MULTIPLY);
        frames_text.setTextColor(Color.parseColor("#ffffff"));
        effects.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.MULTIPLY);
        effects_text.setTextColor(Color.parseColor("#ffffff"));
        // The dialog stays up until the delayed runnable below has finished.
        progressDialog = ProgressDialog.show(DpActivity.this, "Please Wait", "Image is saving");
        // The capture runs 1000 ms later on the main thread, after the visibility and colour
        // changes above have had a chance to be drawn. All three branches fall through to
        // dismissing the dialog and resetting the save tab.
        handler.postDelayed(new Runnable() {
            public void run() {
                // Kept in a field so that onDestroy can recycle it.
                bim = getScreenShot();
                saveBitmap(bim);
                if (savedImageUri == null) {
                    // The write failed, so there is nothing to delete or share.
                } else if (isApplicationSentToBackground(DpActivity.this)) {
                    // The app went to the background meanwhile: remove the saved file again
                    final String path = savedImageUri.getPath();
                    final File file = new File(path);
                    // The deletion runs off the main thread. The file is deleted, then deleted
                    // once more if it still exists, and the media scanner is then asked to rescan
                    // the path so the media store catches up with the removal.
                    AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                        protected Void doInBackground(Void... arg0) {

                            String fPath = savedImageUri.getPath();
                            file.delete();
                            if (file.exists()) {
                                file.delete();
                            }
                            MediaScannerConnection.scanFile(DpActivity.this,
                                    new String[]{fPath}, null, null);
                            return null;
                        }
                    };
                    asyncTask.execute();
                } else {
                    // The share screen receives the saved file's URI as a string under the
                    // "imageToShare-uri" key.
                    Intent intent = new Intent(DpActivity.this, ShareImage.class);
                    intent.putExtra("imageToShare-uri", savedImageUri.toString());
                    startActivity(intent);
                }

                progressDialog.dismiss();
                save.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.MULTIPLY);
                done_text.setTextColor(Color.parseColor("#ffffff"));

            }
        }, 1000);
    }

    /**
     * The drawing-cache copy is used only for its dimensions. The result comes from drawing the
     * root layout with its children into a fresh ARGB_8888 bitmap of the same size, so a
     * 1080-pixel-wide square root layout gives a 1080×1080 capture.
     */
    public Bitmap getScreenShot() {
        View baseView = findViewById(R.id.rootRelative);
        baseView.setDrawingCacheEnabled(true);
        Bitmap bmap = Bitmap.createBitmap(baseView.getDrawingCache());
        baseView.setDrawingCacheEnabled(false);
        Bitmap bitmap = Bitmap.createBitmap(bmap.getWidth(), bmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        baseView.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG and sets savedImageUri to its file URI. On a write failure it
     * sets savedImageUri to null. On a null or recycled bitmap it returns at once and leaves
     * savedImageUri as it was.
     */
    public void saveBitmap(Bitmap bitmap) {

        if (bitmap == null || bitmap.isRecycled()) {

            return;

        }

        // A folder under the external storage root. The result of mkdirs is ignored, and a folder
        // that already exists is fine.
        File storeDir = new File(Environment.getExternalStorageDirectory() + "/Laptop Photo Frames");

        storeDir.mkdirs();

        Random generator = new Random();
        int n = 1000;
        // The name suffix is a random number from 0 to 999. A name already on disk is skipped by
        // counting up, so no earlier image is overwritten.
        n = generator.nextInt(n);

        // Starting from the random suffix, the first free name wins. With n=417 and files _417 and
        // _418 present, the image is saved as _419. Counting can pass 999, so a taken _999 leads
        // to _1000.
        File file = new File(storeDir, String.format("%s_%d.png", "Laptop Photo Frames", n));
        while (file.exists())
            file = new File(storeDir, String.format("%s_%d.png", "Laptop Photo Frames", ++n));

        try {

            FileOutputStream fOut = new FileOutputStream(file);


            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            // Nothing was written: no media entry, and no URI to delete or share.
            savedImageUri = null;
            return;
        }


        // Capacity 3 matches the three columns put below. DATA records the absolute path of the
        // file just written.
        ContentValues values = new ContentValues(3);

        values.put(MediaStore.Images.ImageColumns.TITLE, "Laptop Photo Frames");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // This file URI is the one saveImage either deletes or passes on for sharing. The row URI
        // returned by insert is not kept.
        savedImageUri = Uri.fromFile(file.getAbsoluteFile());

        DpActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }


    /**
     * Each case shows a frame drawable straight from resources and lets the ImageView scale it.
     * Only the first frame, set in onCreate, went through resizeImageToNewSize. The old highlight
     * is cleared before the field moves to the tapped thumbnail.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.wall1:
                wallpapers.setImageResource(R.drawable.img_1);

                framesBgSelected.setBackgroundResource(0);
                framesBgSelected = findViewById(R.id.wall1);

                break;

            case R.id.wall2:
                wallpapers.setImageResource(R.drawable.img_2);

                framesBgSelected.setBackgroundResource(0);
                framesBgSelected = findViewById(R.id.wall2);

                break;
            case R.id.wall3:
                wallpapers.setImageResource(R.drawable.img_3);

                framesBgSelected.setBackgroundResource(0);
                framesBgSelected = findViewById(R.id.wall3);

                break;
            case R.id.wall4:
                wallpapers.setImageResource(R.drawable.img_4);

                framesBgSelected.setBackgroundResource(0);
                framesBgSelected = findViewById(R.id.wall4);

                break;
            case R.id.wall5:
                wallpapers.setImageResource(R.drawable.img_5);

                framesBgSelected.setBackgroundResource(0);
                framesBgSelected = findViewById(R.id.wall5);

                break;
            case R.id.wall6:
                wallpapers.setImageResource(R.drawable.img_6);

                framesBgSelected.setBackgroundResource(0);
                framesBgSelected = findViewById(R.id.wall6);

                break;
            case R.id.wall7:
                wallpapers.setImageResource(R.drawable.img_7);

                framesBgSelected.setBackgroundResource(0);
                framesBgSelected = findViewById(R.id.wall7);

                break;
            case R.id.wall8:
                wallpapers.setImageResource(R.drawable.img_8);

                framesBgSelected.setBackgroundResource(0);
                framesBgSelected = findViewById(R.id.wall8);

                break;
            case R.id.wall9:
                wallpapers.setImageResource(R.drawable.img_9);

                framesBgSelected.setBackgroundResource(0);
                framesBgSelected = findViewById(R.id.wall9);

                break;
            case R.id.wall10:
                wallpapers.setImageResource(R.drawable.img_10);

                framesBgSelected.setBackgroundResource(0);
                framesBgSelected = findViewById(R.id.wall10);

                break;


        }
        // Reached for every id, so the current thumbnail ends up highlighted even when no case
        // matched.
        framesBgSelected.setBackgroundResource(R.drawable.grid_view_item_selected);

    }

    /**
     * Every case follows the same order. It copies myLogo into inputImage, builds a fresh Filter,
     * stores it in myFilter so that a later flip applies it again, shows the processed copy and
     * moves the highlight. Because each case starts from myLogo, effects replace one another
     * instead of stacking. The filtered bitmap is only displayed and not kept.
     */
    public void applyFilter(View v) {
        switch (v.getId()) {

            case R.id.filter1:

                // The plain effect: myFilter becomes null, so flips show the unfiltered photo too,
                // and the unprocessed copy is displayed.
                GetOrizinalImage();
                myFilter = null;
                selectedImageView.setImageBitmap(inputImage);
                // Both highlight fields always point at the same thumbnail. The first is cleared
                // with a background colour and the second with a background resource.
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter1);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter1);

                break;
            case R.id.filter2:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .7f, .0f, 1.0f));
                Bitmap filterImage2 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage2);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter2);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter2);

                break;
            case R.id.filter3:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .2f, .2f, .0f));
                Bitmap filterImage3 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage3);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter3);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter3);

                break;
            case R.id.filter4:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ContrastSubfilter(1.2f));
                Bitmap filterImage4 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage4);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter4);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter4);

                break;

            case R.id.filter5:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new BrightnessSubfilter(30));
                Bitmap filterImage5 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage5);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter5);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter5);

                break;
            case R.id.filter6:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, .4f, 1.0f));
                Bitmap filterImage6 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage6);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter6);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter6);

                break;
            case R.id.filter7:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .5f, .5f, .5f));
                Bitmap filterImage7 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage7);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter7);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter7);

                break;
            case R.id.filter8:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .1f, 1.0f, .8f));
                Bitmap filterImage8 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage8);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter8);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter8);

                break;
            case R.id.filter9:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .3f, .5f, .0f));
                Bitmap filterImage9 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage9);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter9);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter9);

                break;
            case R.id.filter10:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, .5f));
                Bitmap filterImage10 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage10);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter10);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter10);

                break;
            case R.id.filter11:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, .5f, .0f));
                Bitmap filterImage11 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage11);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter11);

                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter11);

                break;

            case R.id.filter12:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, .0f, 1.0f));
                Bitmap filterImage12 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage12);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter12);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter12);

                break;
            case R.id.filter13:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, .5f, .0f));
                Bitmap filterImage13 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage13);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter13);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter13);

                break;
            case R.id.filter14:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .3f, .0f, .8f));
                Bitmap filterImage14 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage14);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter14);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter14);

                break;
            case R.id.filter15:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new VignetteSubfilter(getApplicationContext(), 200));
                Bitmap filterImage15 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage15);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter15);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter15);

                break;

            case R.id.filter16:

                GetOrizinalImage();
                myFilter = new Filter();
                // A tone curve through (0,0), (100,159) and (255,255) on the combined RGB curve,
                // with no curves for the separate channels. An input level of 100 comes out as
                // 159, while black and white stay fixed.
                Point[] rgbKnots;
                rgbKnots = new Point[3];
                rgbKnots[0] = new Point(0, 0);
                rgbKnots[1] = new Point(100, 159);
                rgbKnots[2] = new Point(255, 255);
                myFilter.addSubFilter(new ToneCurveSubfilter(rgbKnots, null, null, null));
                Bitmap filterImage16 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage16);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter16);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter16);

                break;

            case R.id.filter17:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, 0.0f, 0.0f));
                Bitmap filterImage17 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage17);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter17);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter17);

                break;
            case R.id.filter18:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.0f, 0.6f, 0.0f));
                Bitmap filterImage18 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage18);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter18);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter18);

                break;

            case R.id.filter19:

                GetOrizinalImage();
                myFilter = new Filter();
                // Same shape as the other tone curve, but its middle knot maps 100 to 200, so the
                // mid-tones are lifted further.
                Point[] rgbKnots2;
                rgbKnots2 = new Point[3];
                rgbKnots2[0] = new Point(0, 0);
                rgbKnots2[1] = new Point(100, 200);
                rgbKnots2[2] = new Point(255, 255);
                myFilter.addSubFilter(new ToneCurveSubfilter(rgbKnots2, null, null, null));
                Bitmap filterImage19 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage19);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter19);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter19);

                break;

            case R.id.filter20:

                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new SaturationSubfilter(4.3f));
                Bitmap filterImage20 = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(filterImage20);
                setBackgrounButton1.setBackgroundColor(0);
                setBackgrounButton1 = findViewById(R.id.filter20);
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected = findViewById(R.id.filter20);

                break;
        }
        // Reached for every id, so the current effect thumbnail ends up highlighted even when no
        // case matched.
        efeectsBgSelected.setBackgroundResource(R.drawable.grid_view_item_selected);
    }

    /**
     * Uses the same drawable-copy method as makeFlipBitmap, but starting from myLogo. It leaves
     * the view showing myLogo until the caller displays its result.
     */
    public void GetOrizinalImage() {
        selectedImageView.setImageBitmap(myLogo);
        Drawable drawable = selectedImageView.getDrawable();
        inputImage = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(inputImage));
    }

    /**
     * Returns a new bitmap of the same size, mirrored top-to-bottom for FLIP_VERTICAL or
     * left-to-right for FLIP_HORIZONTAL, and null for any other type. createBitmap shifts the
     * negatively scaled result back into positive coordinates, so a 300×200 source gives a
     * mirrored 300×200 bitmap, smoothed because filter is true.
     */
    public static Bitmap flip(Bitmap src, int type) {
        // create new matrix for transformation
        Matrix matrix = new Matrix();
        // if vertical
        if (type == FLIP_VERTICAL) {
            // y = y * -1
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if (type == FLIP_HORIZONTAL) {
            // x = x * -1
            matrix.preScale(-1.0f, 1.0f);
            // unknown type
        } else {
            return null;
        }

        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
    }

    /**
     * The parameters hide the fields of the same names. The method returns a copy that fits inside
     * the target box with the aspect ratio kept, and it scales small images up as well as large
     * ones down.
     */
    public Bitmap resizeImageToNewSize(Bitmap source, int D_width, int D_height) {
        int originalWidth = source.getWidth();
        int originalHeight = source.getHeight();
        float outputWidth = D_width;
        float outputHeight = D_height;

        if (originalHeight != D_height || originalWidth != D_width) {
            float widthRatio = (float) D_width / (float) originalWidth;
            float heightRatio = (float) D_height / (float) originalHeight;
            // keep the aspect ratio: use the smaller of both ratios
            if (!(widthRatio < heightRatio)) {
                widthRatio = heightRatio;
            }
            outputWidth = originalWidth * widthRatio;
            outputHeight = originalHeight * widthRatio;
        }
        // The float sizes are truncated by the int casts, so a side can come out a pixel short.
        source = Bitmap.createScaledBitmap(source, (int) outputWidth, (int) outputHeight, true);
        return source;
    }

    /**
     * Decodes an image from a URI, limited by MAX_IMAGE_DIMENSION and turned upright by its
     * media-store orientation. Bounds are read first without decoding pixels, and the stream is
     * then opened again because the first read used it up.
     */
    private Bitmap scaleImage(DpActivity context, Uri photoUri) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(photoUri);
        Bitmap b = null;
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, dbo);
        is.close();
        int rotatedWidth, rotatedHeight;
        int rotation = getOrientation(context, photoUri);

        // For a 90 or 270 degree orientation, the stored width is the displayed height, so the two
        // sides are swapped before comparing them with the limit.
        if (rotation == 90 || rotation == 270) {
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
            System.out.print("mImageWidth rotatedWidth " + rotatedWidth + " mImageHeight rotatedHeight " + rotatedHeight);
        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
            System.out.print("mImageWidth rotatedWidth else " + rotatedWidth + " mImageHeight rotatedHeight else " + rotatedHeight);
        }
        is = context.getContentResolver().openInputStream(photoUri);
        if (rotatedWidth > MAX_IMAGE_DIMENSION || rotatedHeight > MAX_IMAGE_DIMENSION) {
            float widthRatio = ((float) rotatedWidth) / ((float) MAX_IMAGE_DIMENSION);
            float heightRatio = ((float) rotatedHeight) / ((float) MAX_IMAGE_DIMENSION);
            System.out.print("mImageWidth widthRatio " + widthRatio + " mImageHeight heightRatio " + heightRatio);
            // The sample size is the larger ratio truncated to an int. For 4000×3000 against a
            // limit of 1080 the ratios are 3.70 and 2.78, so inSampleSize is 3, and the decoder
            // may round that down to a power of two.
            float maxRatio = Math.max(widthRatio, heightRatio);
            System.out.println("mImageWidth " + Math.max(widthRatio, heightRatio));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) maxRatio;
            b = BitmapFactory.decodeStream(is, null, options);
            System.out.print("mImageWidth 0 " + b.getWidth() + " mImageHeight 0 " + b.getHeight());
        } else {
            b = BitmapFactory.decodeStream(is);
            System.out.print("mImageWidth 0 " + b.getWidth() + " mImageHeight 0 " + b.getHeight());
        }
        is.close();
        // An orientation of 0, or -1 from getOrientation, leaves the bitmap unrotated.
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        }
        // Re-encodes at quality 100 in the source's format and decodes again. For any MIME type
        // other than PNG or JPEG nothing is written, so the final decode receives an empty array.
        String type = context.getContentResolver().getType(photoUri);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (type.equals("image/png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        } else if (type.equals("image/jpg") || type.equals("image/jpeg")) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        }
        byte[] bitmapdata = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
    }

    /**
     * Reads the media-store orientation column for the URI. A result with anything other than
     * exactly one row gives -1.
     */
    private int getOrientation(DpActivity context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        if (cursor.getCount() != 1) {
            return -1;
        }
        cursor.moveToFirst();
        return cursor.getInt(0);
    }

    /**
     * Activity-level touches, which are the ones no view consumed, go only to
     * scaleGestureDetector. Returning true reports every such event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleGestureDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * All three detectors see every event, and their listeners update the shared fields before the
     * matrix is rebuilt from scratch. The matrix scales about the origin, rotates about the scaled
     * image's centre (px, py), then translates that centre onto the focus point. For 1080×810 at
     * scale 0.5, the centre is (270, 202.5), and a focus of (540, 405) gives a translation of
     * (270, 202.5). Returning true consumes the event, so the activity's onTouchEvent does not
     * receive it.
     */
    public View.OnTouchListener mTouchListener1 = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mScaleDetector.onTouchEvent(event);
            mRotateDetector.onTouchEvent(event);
            mMoveDetector.onTouchEvent(event);
            float w = mImageWidth * mScaleFactor;
            float h = mImageHeight * mScaleFactor;
            float px = w / 2f;
            float py = h / 2f;
            // Set the matrix's other properties.
            mMatrix.reset();
            mMatrix.postScale(mScaleFactor, mScaleFactor);
            mMatrix.postRotate(mRotationDegrees, px, py);
            mMatrix.postTranslate(mFocusX - px, mFocusY - py);
            // Set the matrix as the image matrix.
            ImageView view = (ImageView) v;
            view.setImageMatrix(mMatrix);
            // mAlpha is never changed from 255, which keeps the photo fully opaque.
            view.setAlpha(mAlpha);
            return true;
        }
    };

    /**
     * Moves the focus by the drag delta and then clamps it. With viewWidth and viewHeight at 1080,
     * x is kept between -565 and 1180 and y between -565 and 1080, using integer division. The
     * checks form one else-if chain, so only the first bound crossed is enforced in a given event.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            System.out.println("################# mFocusX " + mFocusX);
            System.out.println("################# mFocusY " + mFocusY);
            System.out.println("################# viewWidth " + viewWidth / 2);
            System.out.println("################# viewheight " + viewHeight + "50");
            if (mFocusX <= -((viewWidth + 50) / 2)) {
                mFocusX = -((viewWidth + 50) / 2);
            } else if (mFocusY <= -((viewWidth + 50) / 2)) {
                mFocusY = -((viewWidth + 50) / 2);
            } else if (mFocusX > viewWidth + 100) {
                mFocusX = viewWidth + 100;
            } else if (mFocusY > viewHeight) {
                mFocusY = viewHeight;
            }
            return true;
        }
    }

    /**
     * Multiplies the cumulative scale by each step and clamps it to the range 0.1 to 10. At 8, a
     * step of 1.5 would give 12, which is clamped to 10.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            return true;
        }
    }

    /**
     * Accumulates the rotation without bounds by subtracting each step's delta, and the touch
     * listener applies the total about the image centre.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    @Override
    public void onBackPressed() {

        // The dialog cannot be dismissed with back or an outside tap. Yes finishes the activity,
        // and No has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("    Do you want to exit ? ")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();

    }

    /**
     * Reports true only when the top activity of the most recent task belongs to another package.
     * An empty task list or any exception gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Recycles every bitmap field that is set, but recycles Non_Samsung and resizedBitmap only
     * when both are non-null. Several fields can refer to the same bitmap, such as myLogo, temp
     * and resizedBitmap after layout. It then requests garbage collection around clearing the
     * app's cache directory.
     */
    protected void onDestroy() {
        if(Non_Samsung != null && resizedBitmap != null) {
            Non_Samsung.recycle();
            resizedBitmap.recycle();
            Non_Samsung = null;
            resizedBitmap = null;
        }
        if (temp != null) {
            temp.recycle();
        }
        if (temp1 != null) {
            temp1.recycle();
        }
        if (bim != null) {
            bim.recycle();
        }
        if (myLogo != null) {
            myLogo.recycle();
        }
        if (inputImage != null) {
            inputImage.recycle();
        }
        if (flip_bitmap != null) {
            flip_bitmap.recycle();
        }
        Runtime.getRuntime().gc();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }
    /**
     * Any exception thrown while clearing the cache is swallowed, so onDestroy always reaches
     * super.onDestroy.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}
    }
    /**
     * Deletes depth-first, files before their folder, and the folder itself last. It stops at the
     * first child that fails and returns false, leaving the remaining entries in place. A null or
     * missing path gives false. If dir.list() returns null on an I/O error, the loop throws, and
     * deleteCache catches that.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
}
