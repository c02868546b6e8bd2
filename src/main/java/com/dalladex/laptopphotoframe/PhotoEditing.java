/*
 * Loads the picture named by the "image" URI extra, scales it to fit the screen, and shows it in a
 * square view under a frame overlay. The user can drag, pinch and rotate it, choose among ten
 * frames, apply one colour filter at a time and mirror it horizontally. Filters and flips share
 * state: OriginalImages is the base for every filter, myFilter remembers the last choice, val
 * records the mirror state, and temp/temp1/flip_bitmap carry the flip pipeline. Touches update the
 * scale, rotation and focus fields, from which onTouch rebuilds the image matrix on each event.
 * Saving waits 500 ms, captures the root layout, writes it as a PNG, registers it with the media
 * store and opens ShareImage.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * Registered as userImage's touch listener in onCreate, so every touch on the picture reaches
 * onTouch and the three gesture detectors.
 */
public class PhotoEditing extends AppCompatActivity implements View.OnTouchListener{

    HorizontalScrollView effectscrollview;
    ImageView save,flip,userImage,effects,frames ,top_frame;
    RelativeLayout relativeLayout;
    LinearLayout linearLayout;
    ImageButton efeectsBgSelected,framesBgSelected ;
    HorizontalScrollView Wall_Frames,Filter_effect;
    TextView flip_text,frames_text,effects_text,save_text;


    Matrix matrix;
    Uri uri;
    /**
     * OriginalImages is the decoded picture after resizing and the source for every filter; myLogo
     * follows the latest filter or flip result; user_bitmap is a copy scaled to fit a 72×128 dp
     * box.
     */
    Bitmap inputImage, OriginalImages , smallinputimage,myLogo ,temp,temp1,flip_bitmap , user_bitmap;
    /**
     * Null until a filter button is pressed; afterwards it holds the last filter so
     * filterFlipBitmap can apply it again after a flip.
     */
    Filter myFilter = null;
    /**
     * True while the picture is shown unmirrored. The flip handler toggles it and GetOrizinalImage
     * reads it to decide whether to mirror the base picture.
     */
    Boolean val = true;
    ScaleGestureDetector scaleGestureDetector;
    /**
     * Main-thread handler used to return the save button to white 500 ms after a tap.
     */
    Handler handler = new Handler();
    RelativeLayout rootRelative;
    InputStream inputStream = null;
    ProgressDialog progressDialog;
    private MoveGestureDetector mMoveDetector;
    private RotateGestureDetector mRotateDetector;
    private ScaleGestureDetector mScaleDetector;
    private Matrix mMatrix = new Matrix();
    /**
     * Accumulated pinch scale, kept between 0.05 and 5 by ScaleListener and read by onTouch.
     */
    private float mScaleFactor = 1.f;
    private float mRotationDegrees = 0.f;
    /**
     * Point in view coordinates where onTouch places the picture's centre; MoveListener moves it
     * and clamps it to the frame's size.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    /**
     * Alpha passed to the image view on every touch; 255 leaves it fully opaque.
     */
    private int mAlpha = 255;
    /**
     * Static, so it holds the screen width set by the most recently created instance.
     */
    static int MAX_IMAGE_DIMENSION;
    static {
        // Runs once when the class is initialised, before any instance creates a filter.
        System.loadLibrary("NativeImageProcessor");
    }
    /**
     * Static size of the displayed bitmap, which onTouch multiplies by mScaleFactor to find the
     * picture's midpoint.
     */
    public static int mImageWidth;
    public static int mImageHeight;
    /**
     * Screen size in pixels and density; onCreate sets these twice, with the same display metrics
     * both times.
     */
    int width, height; float density;
    int  D_width, D_height;
    DisplayMetrics metrics;
    /**
     * Values accepted by flip(); any other value makes it return null.
     */
    static final int FLIP_VERTICAL = 1;
    static final int FLIP_HORIZONTAL = 2;
    /**
     * onCreate binds views and click handlers, forces the picture area into a square the width of
     * the screen, loads and resizes the picture, places it with the initial matrix and creates the
     * gesture detectors. The picture must be loaded before the detectors exist, because the
     * placement reads its size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_editing);

        userImage = findViewById(R.id.user_img) ;
        top_frame = findViewById(R.id.top_frame) ;
        linearLayout= findViewById(R.id.linearLayout) ;
        relativeLayout= findViewById(R.id.rootRelative) ;

        frames = findViewById(R.id.frames) ;
        effects = findViewById(R.id.effect);
        flip = findViewById(R.id.flip);
        save = findViewById(R.id.save);


        frames_text =findViewById(R.id.frames_text) ;
        effects_text =findViewById(R.id.effect_text) ;
        flip_text =findViewById(R.id.flip_text) ;
        save_text =findViewById(R.id.save_text2) ;

        //****   photo effects   ****
        efeectsBgSelected=findViewById(R.id.filter1);
        // Marks wall1 as selected at start to match img_1, which is placed on top_frame at the end
        // of onCreate.
        framesBgSelected=findViewById(R.id.wall1);
        framesBgSelected.setBackgroundResource(R.drawable.grid_view_item_selected);

        Wall_Frames=findViewById(R.id.WallImages);
        Filter_effect=findViewById(R.id.FilterEffects);

        // The frames tab starts in the highlight colour; the handlers below switch each tab
        // between this colour and white to show which strip is open.
        frames.setColorFilter(Color.parseColor("#26C6DA")) ;
        frames_text.setTextColor(Color.parseColor("#26C6DA"));

        // Hides the effects strip and clears its highlight, then toggles the frames strip. After a
        // tap, at most the frames strip can be visible.
        frames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                effects.setColorFilter(Color.parseColor("#ffffff")) ;
                effects_text.setTextColor(Color.parseColor("#ffffff"));
                Filter_effect.setVisibility(View.INVISIBLE);

                if (Wall_Frames.getVisibility() == View.VISIBLE)
                {
                    Wall_Frames.setVisibility(View.INVISIBLE);
                    frames.setColorFilter(Color.parseColor("#ffffff")) ;
                    frames_text.setTextColor(Color.parseColor("#ffffff"));
                } else {
                        Wall_Frames.setVisibility(View.VISIBLE);
                    frames.setColorFilter(Color.parseColor("#26C6DA")) ;
                    frames_text.setTextColor(Color.parseColor("#26C6DA"));
                }
            }
        });

        // Mirror of the frames handler: hides the frames strip, then toggles the effects strip and
        // its highlight.
        effects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frames.setColorFilter(Color.parseColor("#ffffff")) ;
                frames_text.setTextColor(Color.parseColor("#ffffff"));
                Wall_Frames.setVisibility(View.INVISIBLE);

                if (Filter_effect.getVisibility() == View.VISIBLE)
                {
                    Filter_effect.setVisibility(View.INVISIBLE);
                    effects.setColorFilter(Color.parseColor("#ffffff")) ;
                    effects_text.setTextColor(Color.parseColor("#ffffff"));
                }
                else {

                    Filter_effect.setVisibility(View.VISIBLE);
                    effects.setColorFilter(Color.parseColor("#26C6DA")) ;
                    effects_text.setTextColor(Color.parseColor("#26C6DA"));
                }
            }
        });

        // Darkens the flip button for 300 ms as tap feedback, then switches between the mirrored
        // and unmirrored picture.
        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flip.setColorFilter(Color.parseColor("#000000"),android.graphics.PorterDuff.Mode.MULTIPLY);
                flip_text.setTextColor(Color.parseColor("#000000"));

                Handler mHandler = new Handler ();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flip.setColorFilter(Color.WHITE,android.graphics.PorterDuff.Mode.MULTIPLY);
                        flip_text.setTextColor(Color.WHITE);

                    }
                }, 300);

                // Without a drawable there is nothing to flip, so val is left unchanged.
                if (userImage.getDrawable() == null)
                    return;
                // Going to mirrored: makeFlipBitmap rebuilds flip_bitmap from the unflipped
                // picture with the current filter, and the view shows that result mirrored. myLogo
                // gets the mirrored picture without the filter, and the button icon switches to
                // flip_2.
                if (val == true) {

                    val = false;
                    makeFlipBitmap();
                    myLogo =   flip(temp, PhotoEditing.FLIP_HORIZONTAL);
                    userImage.setImageBitmap((flip(flip_bitmap, PhotoEditing.FLIP_HORIZONTAL)));
                    flip.setImageResource(R.drawable.flip_2);

                } else {

                    // Going back to unmirrored: the view shows the filtered, unflipped
                    // flip_bitmap, and myLogo returns to the unflipped picture without the filter.
                    val = true;
                    makeFlipBitmap();
                    myLogo = temp;
                    userImage.setImageBitmap(flip_bitmap);
                    flip.setImageResource(R.drawable.flip_1);

                }
            }
        });

        // Highlights save and clears the frames and effects highlights, but leaves both strips as
        // they are. It then starts saveImage, which does its work 500 ms later.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save.setColorFilter(Color.parseColor("#26C6DA")) ;
                save_text.setTextColor(Color.parseColor("#26C6DA"));

                frames.setColorFilter(Color.parseColor("#ffffff")) ;
                frames_text.setTextColor(Color.parseColor("#ffffff"));
                effects.setColorFilter(Color.parseColor("#ffffff")) ;
                effects_text.setTextColor(Color.parseColor("#ffffff"));

                handler.postDelayed(new Runnable() {
                    public void run() {

                        save.setColorFilter(Color.parseColor("#ffffff")) ;
                        save_text.setTextColor(Color.parseColor("#ffffff"));

                    }
                }, 500);

                saveImage(v);

            }
        });




        // Both the picture view and its container become width×width, so the frame overlay and the
        // picture share one square area sized by the screen width.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = getResources().getDisplayMetrics().density;

        userImage.getLayoutParams().width = width;
        userImage.getLayoutParams().height = width;
        top_frame.getLayoutParams().width = width;
        top_frame.getLayoutParams().height = width;
        relativeLayout.getLayoutParams().width = width;
        relativeLayout.getLayoutParams().height = width;


        // The launching intent carries the picture's URI as a string under "image"; the content
        // resolver opens it as a stream.
        uri = Uri.parse(getIntent().getStringExtra("image"));

        // If the URI cannot be opened, the stack trace is printed and inputStream stays null.
        try {
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Decodes at full resolution; the stream is closed right after decoding, whether or not
        // decoding succeeded.
        OriginalImages = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Fits the picture inside the screen, keeping its aspect ratio. If this throws, the
        // exception is dropped and OriginalImages keeps its decoded size.
        try {
            OriginalImages = resizeImageToNewSize(OriginalImages,width ,height);
            System.out.println("cambitmapwidth" + OriginalImages.getWidth() + "cambitmapheight" + OriginalImages.getHeight());
        }catch (Exception e){

        }



        // The view first shows the resized picture, unfiltered and unmirrored.
        myLogo = OriginalImages;
        userImage.setImageBitmap(myLogo);

        /**
         *  Photo Editing Overlapping Images method
         */

        mImageWidth = OriginalImages.getWidth();
        // These dimensions come from the resized bitmap, so the later placement math works in
        // screen pixels.
        mImageHeight = OriginalImages.getHeight();

        DisplayMetrics metrics_  = getResources().getDisplayMetrics();
        width = metrics_.widthPixels;
        height = metrics_.heightPixels;
        // The first focus is the centre of the display, so the picture starts centred on the
        // screen.
        Display display = getWindowManager().getDefaultDisplay();
        mFocusX = display.getWidth() / 2f;
        mFocusY = display.getHeight() / 2f;

        user_bitmap = OriginalImages;
        density = getResources().getDisplayMetrics().density;
        // Fits within a 72×128 dp box scaled by density; at density 2.0 a 1080×810 picture becomes
        // 144×108 px, limited by the 144 px width.
        user_bitmap = resizeImageToNewSize(user_bitmap, (int) (72 * density), (int) (128 *  density));
        myLogo = OriginalImages;
         // temp keeps the unfiltered, unflipped picture that makeFlipBitmap() redraws on every
         // flip.
         temp = myLogo;
        userImage.setOnTouchListener(this);

        // Initial placement uses the same math as onTouch: the picture's scaled midpoint is moved
        // onto the focus point.
        float drawableWidth = mImageWidth;
        float drawableHeight = mImageHeight;
        float adjustedDrawableWidth = drawableWidth * mScaleFactor;
        float adjustedDrawableHeight = drawableHeight * mScaleFactor;
        float minX = 0;
        float midDrawX = adjustedDrawableWidth / 2;
        float midDrawY = adjustedDrawableHeight / 2;

        mMatrix.postScale(mScaleFactor, mScaleFactor);

        System.out.println(" focus_x " + mFocusX + " Focus_y " + mFocusY);

        // For example, on a 1080×2160 display with a 1080×810 picture at scale 1: newX = 540 − 540
        // = 0 and newY = 1080 − 405 = 675, so no fallback is needed.
        float newX = mFocusX - midDrawX;
        float newY = mFocusY - midDrawY;
        System.out.println(" newX " + newX + " newY " + newY);

        // Off-screen start position: fall back to the screen centre
        if (newX < minX || newX > width || newY > height) {
            newX = width / 2f;
            newY = height / 2f;
            System.out.println(" new__X " + newX + " new__Y " + newY);
            mFocusX = newX;
            mFocusY = newY;
        }
        System.out.println(" newX_new " + newX + " newY_new" + newY);

        // The translation is added after the scale already in mMatrix, so it is applied in view
        // pixels.
        mMatrix.postTranslate(newX, newY);
        userImage.setImageMatrix(mMatrix);

        // These three detectors receive every event in onTouch; their listeners only update
        // fields, and onTouch turns those fields into mMatrix.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());

        // Separate matrix written by ScaleLitener; it is not the matrix that onTouch builds.
        matrix = new Matrix();
        scaleGestureDetector = new ScaleGestureDetector(this,new ScaleLitener());

        MAX_IMAGE_DIMENSION = width;

        /**
         *  Photo Editing Overlapping Images method ends
         */


        top_frame.setImageResource(R.drawable.img_1);

    }

    //******   Method for get Original Image From UserImage

    public void GetOrizinalImage() {

        // Every filter starts from OriginalImages, mirrored while flipped, copied into inputImage.
        // Effects therefore replace each other instead of stacking. The view shows the unfiltered
        // picture until the case below sets the result.
        userImage.setImageBitmap(val ? OriginalImages : flip(OriginalImages, PhotoEditing.FLIP_HORIZONTAL));
        Drawable drawable = userImage.getDrawable();
        // Copies what the drawable draws into a new ARGB_8888 bitmap of the drawable's minimum
        // size. The filter in applyFilter then works on this copy and never on OriginalImages
        // itself.
        inputImage = Bitmap.createBitmap(drawable.getMinimumWidth(), drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(inputImage);
        drawable.draw(canvas);
    }

    /**
     * Redraws temp (the unfiltered, unflipped picture) into temp1. filterFlipBitmap then
     * re-applies the current filter to it, so a flip keeps the chosen effect.
     */
    public void makeFlipBitmap() {
        // Showing temp in the view gives a drawable that can be drawn into temp1; the flip handler
        // replaces the displayed bitmap right after this call.
        userImage.setImageBitmap(temp);

        Drawable drawable = userImage.getDrawable();
        // The canvas takes the drawable's intrinsic size, so temp1 is a fresh copy at the
        // picture's size that the filter can change without touching temp.
        temp1 = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp1);
        drawable.draw(canvas);

        filterFlipBitmap();
    }

    /**
     * With no filter chosen, flip_bitmap is temp1 itself; otherwise it is the stored filter's
     * output for temp1.
     */
    public void filterFlipBitmap() {
        if (myFilter == null) {
            flip_bitmap = temp1;
        } else {
            flip_bitmap = myFilter.processFilter(temp1);
        }

    }


    /**
     * Builds a mirror matrix and lets Bitmap.createBitmap apply it to the whole source, so the
     * result has the source's size. For a 100×50 source flipped horizontally, column x moves to
     * column 99 − x; filtering is on.
     */
    public static Bitmap flip(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if(type == FLIP_VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        }
        else if(type == FLIP_HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            // Unknown flip types produce no bitmap rather than an error.
            return null;
        }
        // createBitmap re-positions the mirrored pixels itself, so no explicit translate is needed
        // after the negative scale.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }


    /**
     *    Wall Image Frames Selection
     */
    public void onClick(View v) {
        // Each case puts its frame drawable over the picture, clears the highlight on the
        // previously selected thumbnail and remembers the new one. An id outside wall1..wall10
        // skips every case, so only the current thumbnail is highlighted again and the frame
        // stays.
        switch (v.getId()) {
            case R.id.wall1:
                top_frame.setImageResource(R.drawable.img_1);
                framesBgSelected.setBackgroundResource(0);
                framesBgSelected=findViewById(R.id.wall1);
                break;
            case R.id.wall2:
                top_frame.setImageResource(R.drawable.img_2);
                framesBgSelected.setBackgroundResource(0);
                framesBgSelected=findViewById(R.id.wall2);
                break;
            case R.id.wall3:
                top_frame.setImageResource(R.drawable.img_3);
                framesBgSelected.setBackgroundResource(0);
                framesBgSelected=findViewById(R.id.wall3);
                break;
            case R.id.wall4:
                top_frame.setImageResource(R.drawable.img_4);
                framesBgSelected.setBackgroundResource(0);
                framesBgSelected=findViewById(R.id.wall4);
                break;
            case R.id.wall5:
                top_frame.setImageResource(R.drawable.img_5);
                framesBgSelected.setBackgroundResource(0);
                framesBgSelected=findViewById(R.id.wall5);
                break;
            case R.id.wall6:
                top_frame.setImageResource(R.drawable.img_6);
                framesBgSelected.setBackgroundResource(0);
                framesBgSelected=findViewById(R.id.wall6);
                break;
            case R.id.wall7:
                top_frame.setImageResource(R.drawable.img_7);
                framesBgSelected.setBackgroundResource(0);
                framesBgSelected=findViewById(R.id.wall7);
                break;
            case R.id.wall8:
                top_frame.setImageResource(R.drawable.img_8);
                framesBgSelected.setBackgroundResource(0);
                framesBgSelected=findViewById(R.id.wall8);
                break;
            case R.id.wall9:
                top_frame.setImageResource(R.drawable.img_9);
                framesBgSelected.setBackgroundResource(0);
                framesBgSelected=findViewById(R.id.wall9);
                break;
            case R.id.wall10:
                top_frame.setImageResource(R.drawable.img_10);
                framesBgSelected.setBackgroundResource(0);
                framesBgSelected=findViewById(R.id.wall10);
                break;

        }
        // Runs after every case, so exactly the remembered thumbnail carries the highlight.
        framesBgSelected.setBackgroundResource(R.drawable.grid_view_item_selected);

    }

    /**
     * Photo Effects Filters Methods
     */


    public void applyFilter(View v) {
        // Every case runs the same steps. It first resets inputImage from the base picture,
        // mirrored if needed, then stores a new one-subfilter Filter in myFilter so later flips
        // apply it again. Finally it shows the result, keeps it in myLogo and moves the thumbnail
        // highlight. An unknown id changes nothing but re-highlights the current thumbnail.
        switch (v.getId()) {

            case R.id.filter1:
                GetOrizinalImage();
                // A new Filter per tap means effects never stack; the previous myFilter is
                // dropped.
                myFilter = new Filter();
                myFilter.addSubFilter(new SaturationSubfilter(2.3f));
                Bitmap image = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image);
                myLogo = image;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter1);
                break;

            case R.id.filter2:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100,0.7f,0.0f,1.0f));
                Bitmap image2 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image2);
                myLogo = image2;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter2);
                break;
            case R.id.filter3:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100,0.2f,0.2f,0.0f));
                Bitmap image3 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image3);
                myLogo = image3;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter3);
                break;

            case R.id.filter4:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ContrastSubfilter(1.2f));
                Bitmap image4 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image4);
                myLogo = image4;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter4);
                break;
            case R.id.filter5:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new BrightnessSubfilter(30));
                Bitmap image5 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image5);
                myLogo = image5;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter5);
                break;

            case R.id.filter6:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100 ,0.0f ,0.4f,1.0f));
                Bitmap image6 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image6);
                myLogo = image6;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter6);
                break;

            case R.id.filter7:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .5f, .5f, .5f));
                Bitmap image7 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image7);
                myLogo = image7;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter7);
                break;
            case R.id.filter8:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100 ,.1f ,1.0f,.8f));
                Bitmap image8 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image8);
                myLogo = image8;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter8);
                break;

            case R.id.filter9:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100 ,.3f ,.5f,0.0f));
                Bitmap image9 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image9);
                myLogo = image9;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter9);
                break;

            case R.id.filter10:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100 ,.8f ,0.0f,0.5f));
                Bitmap image10 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image10);
                myLogo = image10;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter10);
                break;

            case R.id.filter11:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, 0.50f, 0.00f));
                Bitmap image11 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image11);
                myLogo = image11;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter11);
                break;
            case R.id.filter12:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100 ,0.0f ,0.0f,1.0f));
                Bitmap image12 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image12);
                myLogo = image12;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter12);
                break;

            case R.id.filter13:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, 0.50f, 0.00f));
                Bitmap image13 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image13);
                myLogo = image13;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter13);
                break;

            case R.id.filter14:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100 ,.3f ,0.0f,.8f));
                Bitmap image14 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image14);
                myLogo = image14;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter14);
                break;

            case R.id.filter15:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new VignetteSubfilter(getApplicationContext(), 200));
                Bitmap image15 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image15);
                myLogo = image15;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter15);
                break;
            case R.id.filter16:

                GetOrizinalImage();
                myFilter = new Filter();
                // RGB tone curve through (0,0), (100,159) and (255,255): an input level of 100
                // comes out at 159, and the end points stay fixed. The null arguments leave the
                // per-channel curves unset.
                Point[] tone = {new Point(0,0),new Point(100,159),new Point(255,255)};
                myFilter.addSubFilter(new ToneCurveSubfilter(tone,null,null,null));
                Bitmap image16 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image16);
                myLogo = image16;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter16);
                break;

            case R.id.filter17:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.8f, 0.0f, 0.0f));
                Bitmap image17 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image17);
                myLogo = image17;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter17);
                break;

            case R.id.filter18:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100 ,0.0f ,0.6f,0.0f));
                Bitmap image18 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image18);
                myLogo = image18;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter18);
                break;

            case R.id.filter19:
                GetOrizinalImage();
                myFilter = new Filter();
                // Same shape as filter16 but steeper: an input of 100 maps to 200, which brightens
                // the mid-tones more.
                Point[] tone19 = {new Point(0,0),new Point(100,200),new Point(255,255)};
                myFilter.addSubFilter(new ToneCurveSubfilter(tone19,null,null,null));
                Bitmap image19 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image19);
                myLogo = image19;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter19);
                break;

            case R.id.filter20:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new SaturationSubfilter(4.3f));
                Bitmap image20 = myFilter.processFilter(inputImage);
                userImage.setImageBitmap(image20);
                myLogo = image20;
                efeectsBgSelected.setBackgroundResource(0);
                efeectsBgSelected=findViewById(R.id.filter20);
                break;


        }
        // The highlight is drawn after the switch, on whichever thumbnail efeectsBgSelected now
        // refers to.
        efeectsBgSelected.setBackgroundResource(R.drawable.grid_view_item_selected);


    }
    /**
     * Photo Effects Filters Methods Ends
     */



    /**
     * Image Resize Methods
     */

    public  Bitmap resizeImageToNewSize(Bitmap myBitmap, int width, int height) {
        // Scales the bitmap to fit inside width×height, keeping its aspect ratio, and enlarges
        // small pictures as well as shrinking large ones. A bitmap already exactly width×height is
        // copied at the same size.
        int myBitmapWidth = myBitmap.getWidth();
        int myBitmapHeight = myBitmap.getHeight();
        float scaledWidth = width;
        float scaledHeight = height;
        if(myBitmapHeight != height || myBitmapWidth != width) {

            // The smaller ratio decides the size. For 4000×3000 into 1080×2160 the ratios are 0.27
            // and 0.72, so the result is 1080×810; for 500×500 into the same box the ratios are
            // 2.16 and 4.32, giving 1080×1080.
            float smallestRatio = Math.min(scaledWidth / myBitmapWidth, scaledHeight / myBitmapHeight);
            scaledWidth = myBitmapWidth * smallestRatio;
            scaledHeight = myBitmapHeight * smallestRatio;
        }

        // The float sizes are truncated to whole pixels, and filtering is on for a smoother
        // result.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(myBitmap,(int) scaledWidth, (int) scaledHeight, true);

        return scaledBitmap;
    }


    /**
     * Draws src once through a saturation colour matrix onto a new ARGB_8888 bitmap of the same
     * size; the source is left unchanged.
     */
    private Bitmap updateSat(Bitmap src, float settingVal) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(resultBitmap);
        Paint p = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // ColorMatrix.setSaturation maps 0 to greyscale and 1 to the original colours; values
        // above 1 boost colour.
        colorMatrix.setSaturation(settingVal);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        p.setColorFilter(filter);
        canvasResult.drawBitmap(src, 0, 0, p);
        return resultBitmap;
    }

    /**
     * Returns a new bitmap in which each red, green and blue value becomes contrast × value +
     * brightness, clamped to 0..255, with alpha unchanged. For example, contrast 1.2 and
     * brightness 10 turn a channel value of 100 into 130.
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap src, float contrast, float brightness)
    {
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        contrast, 0, 0, 0, brightness,
                        0, contrast, 0, 0, brightness,
                        0, 0, contrast, 0, brightness,
                        0, 0, 0, 1, 0
                });

        // The output keeps the source's config, so a bitmap without alpha stays without alpha.
        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, 0, 0, paint);

        return ret;
    }

    /**
     * Feeds every event to all three detectors, then rebuilds mMatrix from scratch with the
     * updated scale, rotation and focus, so values never compound inside the matrix.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);

        float adjustedDrawableWidth = (mImageWidth) * mScaleFactor;
        float adjustedDrawableHeight = (mImageHeight) * mScaleFactor;
        float midDrawableX = adjustedDrawableWidth / 2.f;
        float midDrawableY = adjustedDrawableHeight / 2.f;

        // Scale, rotation and translation are applied in this order on each event. Rotating after
        // scaling uses the scaled midpoint as the pivot.
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, midDrawableX, midDrawableY);
        // Moves the scaled midpoint onto the focus. For a 1080×810 picture at scale 0.5 the
        // midpoint is (270, 202.5); with focus (540, 540) the translation is (270, 337.5).
        mMatrix.postTranslate(mFocusX - midDrawableX, mFocusY - midDrawableY);

        ImageView view1 = (ImageView) view;
        view1.setImageMatrix(mMatrix);
        view1.setAlpha(mAlpha);
        // Returning true claims the whole gesture, so later pointer events keep reaching the
        // detectors.
        return true;
    }

    /**
     * Shows a blocking progress dialog, then does the capture and save 500 ms later on the main
     * thread through a Handler.
     */
    public void saveImage(View view){
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = getScreenShot();
                saveBitmap(bitmap);

                // ShareImage opens only while this app's task is still on top and a URI is
                // available; otherwise the saved file, if any, just stays on disk.
                boolean sentToBackground =  isApplicationSentToBackground(PhotoEditing.this);
                if (!sentToBackground && uri != null) {
                    Intent intent = new Intent(PhotoEditing.this, ShareImage.class);
                    // saveBitmap replaces uri with the saved file's URI, or clears it when the
                    // write fails. If nothing was captured, the URI of the picked picture is
                    // passed on unchanged.
                    intent.putExtra("imageToShare-uri", uri.toString());
                    startActivity(intent);
                }
            // Dismissed on every path through run, whether or not sharing started.
            progressDialog.dismiss();
            }
        }, 500);

    }

    /**
     * Draws the root layout (picture plus frame) into a bitmap of its measured size. Any failure
     * is logged and null is returned, which saveBitmap then skips.
     */
    public Bitmap getScreenShot() {
        View rootView = null;
        Bitmap bitmap = null;
        try{
            rootView = findViewById(R.id.rootRelative);
            // A white background means areas the picture and frame leave transparent come out
            // white in the PNG instead of transparent.
            rootView.setBackgroundColor(Color.WHITE);

            // An unmeasured root view has zero size, and createBitmap throws for that; the catch
            // below turns this into a null result.
            bitmap = Bitmap.createBitmap(rootView.getMeasuredWidth(), rootView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            rootView.draw(canvas);

        } catch(Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }


    /**
     * Writes the bitmap as a PNG under a "Laptop Photo Frames" folder at the root of external
     * storage and records it in the media store. A null or recycled bitmap is ignored, and uri
     * keeps its old value.
     */
    public void saveBitmap(Bitmap bitmap) {
        if(bitmap != null && !bitmap.isRecycled()) {
            // mkdirs creates any missing parent folders; its result is not checked, so a failed
            // creation shows up only when the write fails.
            File imagePath = new File(Environment.getExternalStorageDirectory()+"/Laptop Photo Frames");
            imagePath.mkdirs();
            // The file name carries a random number from 0 to 999. A name already on disk is
            // skipped by counting up, so no earlier picture is overwritten.
            int i = new Random().nextInt(1000);
            File output = new File(imagePath, String.format("%s_%d.png","Laptop Photo Frames",i));
            while (output.exists())
                output = new File(imagePath, String.format("%s_%d.png","Laptop Photo Frames",++i));
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(output);
                int quality = 100;
                // PNG is lossless, so the platform ignores the quality value for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                outputStream.close();
            } catch (Exception e) {
                // Nothing was written: no media entry, and uri is cleared so nothing is shared.
                uri = null;
                return;
            }
            // The media-store row is added only after the file was written and closed, so the
            // gallery never lists a partial file.
            ContentValues contentValues = new ContentValues(3);
            contentValues.put(MediaStore.Images.Media.TITLE, "Laptop Photo Frames");
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.Images.Media.DATA, output.getAbsolutePath());
            // uri now points to the saved file and is what saveImage passes to ShareImage.
            uri = Uri.fromFile(output.getAbsoluteFile());

            // The absolute path in DATA ties the media-store row to the file just written.
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
    }

    /**
     * Back does not close the screen directly; it asks first.
     */
    @Override
    public void onBackPressed() {

        // Not cancelable, so a tap outside the dialog does nothing; "No" has no listener and just
        // closes the dialog.
        new AlertDialog.Builder(this).setMessage("    Do you want to exit ? ").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).setNegativeButton("No", null).show();


    }

    /**
     * Returns true only when the top activity of the first running task belongs to another
     * package.
     */
    public boolean isApplicationSentToBackground(Context context){

        try {
            final ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            // Asks for just one task, the most recent; an empty list counts as not in the
            // background.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }catch (Exception e){
        }

        // Reached both when this app is on top and after any exception, so a failed check still
        // lets sharing go ahead.
        return false;
    }



    /**
     * Accumulates pinch zoom into mScaleFactor; onTouch applies it on the same event.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each step multiplies the running scale, so a 1.5 step at 4.0 gives 6.0, which the
            // clamp below cuts to 5.0.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.05f, Math.min(mScaleFactor, 5.0f));

            return true;
        }
    }

    /**
     * Adds each rotation step, with its sign reversed, to mRotationDegrees; onTouch rotates about
     * the picture's scaled midpoint.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    /**
     * Moves the focus by each drag step and keeps it within 0..top_frame's width and height, so
     * the picture's centre cannot leave the frame area.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // The delta is the movement of the gesture's focus since the last event, in screen
            // pixels.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;

            if (mFocusX <= 0)
                mFocusX = 0f;
            if (mFocusY <= 0)
                mFocusY = 0f;

            // For example, with a 1080 px frame and focus 1070, a step of +30 gives 1100, which is
            // clamped to 1080.
            if (mFocusX >= top_frame.getWidth()) {
                mFocusX = top_frame.getWidth();
            }
            if (mFocusY >= top_frame.getHeight()) {
                mFocusY = top_frame.getHeight();
            }
            return true;
        }
    }


    /**
     * Scales the separate matrix by the current step's factor alone, kept between 0.1 and 0.5, and
     * sets it on userImage.
     */
    public class ScaleLitener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // This local shadows the activity's mScaleFactor, so the accumulated scale used by
            // onTouch is not touched.
            float mScaleFactor = detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 0.5f));
            // setScale replaces the whole matrix, dropping any earlier translation or rotation in
            // it.
            matrix.setScale(mScaleFactor,mScaleFactor);
            userImage.setImageMatrix(matrix);
            return true;
        }
    }


}
