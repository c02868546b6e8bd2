/*
 * Parameterized Robolectric tests that run every case once against PhotoEditing and once against
 * DpActivity, each opened on a freshly written two-colour picture. Because the left half is LEFT
 * and the right half RIGHT, one sample at a quarter of the shown width tells whether an effect
 * raised or lowered each channel and whether a flip swapped the halves. tap and touch advance the
 * main looper after each input, so posted work has run before assertions. The static helpers
 * writePicture, event, twoFingers and POINTER_2_DOWN are also used by the other test classes.
 */
package com.dalladex.laptopphotoframe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** What both editors offer, run on each. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class EditorTest {

    /** The picture's left half and right half. */
    static final int LEFT = Color.rgb(150, 100, 50), RIGHT = Color.rgb(50, 100, 150);
    /**
     * OPEN is the text colour of the open tab's label; SELECTED is the background a chosen frame
     * or effect button gets, sampled at its pixel (0, 0).
     */
    static final int OPEN = Color.parseColor("#26C6DA"), SELECTED = Color.rgb(255, 193, 7);

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> editors() {
        // With the name pattern {0}, each run is labelled by the editor class it tests.
        return Arrays.asList(new Object[]{PhotoEditing.class}, new Object[]{DpActivity.class});
    }

    private final Class<? extends Activity> editor;
    private Activity activity;
    private ImageView picture;

    public EditorTest(Class<? extends Activity> editor) {
        this.editor = editor;
    }

    /** Writes an 800x600 picture, larger than the 320x470 screen, and returns its file:// URI. */
    static Uri writePicture() throws IOException {
        return writePicture(800, 600);
    }

    static Uri writePicture(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = i % width < width / 2 ? LEFT : RIGHT;
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Every call writes the same file in the app's files folder, so a later call replaces the
        // earlier picture, as DpActivityTest does with its 1200x1600 one.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless whatever the quality, so the exact LEFT and RIGHT values survive
            // decoding.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Before
    public void open() throws IOException {
        Intent intent = new Intent().putExtra("image", writePicture().toString());
        activity = Robolectric.buildActivity(editor, intent).setup().get();
        // Draining the looper lets the editor finish whatever it posts during setup before any
        // test reads the views.
        shadowOf(getMainLooper()).idle();
        picture = activity.findViewById(R.id.user_img);
    }

    static int pixel(Drawable drawable, int x, int y) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(x, y);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) picture.getDrawable()).getBitmap();
    }

    /** The shown picture's colour in the middle of its left half. */
    private int leftColour() {
        // For the 320x240 shown bitmap this samples (80, 120), well inside the left half and away
        // from the colour boundary at x = 160.
        return shown().getPixel(shown().getWidth() / 4, shown().getHeight() / 2);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // idleFor moves the paused main looper's clock on by two seconds, so work the click posts
        // with a delay up to that long also runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void assertFrame(int wall, int colour) {
        // The frame's corner pixel (1, 1) must have the frame colour and its centre must be fully
        // transparent, so the picture shows through; the chosen wall button must carry the
        // SELECTED background.
        Drawable frame = ((ImageView) activity.findViewById(R.id.top_frame)).getDrawable();
        Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
        assertEquals(colour, bitmap.getPixel(1, 1));
        assertEquals(0, Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)));
        assertEquals(SELECTED, pixel(activity.findViewById(wall).getBackground(), 0, 0));
    }

    @Test
    public void opensThePictureFittedToTheScreenUnderTheFirstFrame() {
        View square = activity.findViewById(R.id.rootRelative);
        // The square takes the screen's width, 320, and as much height, while the 800x600 picture
        // is scaled to 320x240, keeping its 4:3 ratio.
        assertEquals(320, square.getWidth());
        assertEquals(320, square.getLayoutParams().height);
        assertEquals(320, shown().getWidth());
        assertEquals(240, shown().getHeight());
        assertEquals(LEFT, leftColour());
        assertFrame(R.id.wall1, Color.rgb(229, 57, 53));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.WallImages).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.FilterEffects).getVisibility());
    }

    @Test
    public void tabsShowAtMostOneStripAndTintTheOpenTab() {
        View frames = activity.findViewById(R.id.WallImages), effects = activity.findViewById(R.id.FilterEffects);
        TextView framesText = activity.findViewById(R.id.frames_text), effectsText = activity.findViewById(R.id.effect_text);
        // The frames strip is open at the start, so opening the effects tab must also hide it and
        // turn its label white.
        tap(R.id.effect);
        assertEquals(View.INVISIBLE, frames.getVisibility());
        assertEquals(View.VISIBLE, effects.getVisibility());
        assertEquals(OPEN, effectsText.getCurrentTextColor());
        assertEquals(Color.WHITE, framesText.getCurrentTextColor());
        // A second tap on the open tab closes it, leaving both strips hidden.
        tap(R.id.effect);
        assertEquals(View.INVISIBLE, effects.getVisibility());
        assertEquals(Color.WHITE, effectsText.getCurrentTextColor());
        tap(R.id.frames);
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertEquals(OPEN, framesText.getCurrentTextColor());
        tap(R.id.frames);
        assertEquals(View.INVISIBLE, frames.getVisibility());
        assertEquals(Color.WHITE, framesText.getCurrentTextColor());
    }

    @Test
    public void framesPutTheChosenFrameOverThePictureAndMoveTheHighlight() {
        tap(R.id.wall3);
        assertFrame(R.id.wall3, Color.rgb(253, 216, 53));
        // Choosing another frame clears the previous button's background, so exactly one wall
        // button stays highlighted.
        assertNull(activity.findViewById(R.id.wall1).getBackground());
        tap(R.id.wall10);
        assertFrame(R.id.wall10, Color.rgb(109, 76, 65));
        assertNull(activity.findViewById(R.id.wall3).getBackground());
    }

    /**
     * How each effect moves red, green and blue of the left half (150, 100, 50): up, down or kept.
     */
    static final String[] EFFECTS = {"+--", "+-+", "---", "+--", "+++", "-++", "-++", "-++", "-+-", "+-+",
            "++-", "--+", "++-", "--+", "---", "+++", "+--", "-+-", "+++", "+--"};

    @Test
    public void effectsChangeThePixelsAsTheirFilterSaysAndReplaceEachOther() {
        // The same filter3 drawable object must survive selecting filter2 and then filter4, so a
        // change of selection touches only the old and new buttons.
        Drawable filter3Background = activity.findViewById(R.id.filter3).getBackground();
        tap(R.id.effect);
        tap(R.id.filter2);
        tap(R.id.filter4);
        assertSame(filter3Background, activity.findViewById(R.id.filter3).getBackground());

        // Every effect is compared with the untouched LEFT colour (150, 100, 50), not with the
        // result of the effect before it.
        int[] before = {Color.red(LEFT), Color.green(LEFT), Color.blue(LEFT)};
        for (int i = 1; i <= 20; i++) {
            int id = activity.getResources().getIdentifier("filter" + i, "id", activity.getPackageName());
            tap(id);
            int colour = leftColour();
            int[] after = {Color.red(colour), Color.green(colour), Color.blue(colour)};
            // In DpActivity filter1 must leave all three channels of the left half exactly as they
            // were, so "===" replaces the table's entry there.
            String expected = i == 1 && editor == DpActivity.class ? "===" : EFFECTS[i - 1];
            StringBuilder moved = new StringBuilder();
            for (int c = 0; c < 3; c++)
                moved.append(after[c] > before[c] ? '+' : after[c] < before[c] ? '-' : '=');
            assertEquals("filter" + i, expected, moved.toString());
            assertEquals(SELECTED, pixel(activity.findViewById(id).getBackground(), 0, 0));
            // Looking up id - 1 relies on the generated ids of filter(i-1) and filter i being
            // consecutive.
            if (i > 1)
                assertNull(activity.findViewById(id - 1).getBackground());
        }
        // Brightness adds 30 to the picture, not to the effect before it.
        tap(R.id.filter5);
        // (150, 100, 50) plus 30 on each channel gives (180, 130, 80), even though filter20 was
        // the last effect applied.
        assertEquals(Color.rgb(180, 130, 80), leftColour());
    }

    @Test
    public void flipMirrorsThePictureKeepsTheEffectAndFlipsBack() {
        ImageView flip = activity.findViewById(R.id.flip);
        tap(R.id.effect);
        tap(R.id.filter5);
        tap(R.id.flip);
        // After the flip the left sample lands on what was the right half: RIGHT, (50, 100, 150),
        // brightened by 30.
        assertEquals(Color.rgb(80, 130, 180), leftColour());
        // The flip button's own icon switches between flip_2 and flip_1 to show the current state.
        assertEquals(R.drawable.flip_2, shadowOf(flip.getDrawable()).getCreatedFromResId());
        tap(R.id.flip);
        assertEquals(Color.rgb(180, 130, 80), leftColour());
        assertEquals(R.drawable.flip_1, shadowOf(flip.getDrawable()).getCreatedFromResId());
    }

    /** A touch event with one pointer for each (x, y) pair. */
    static MotionEvent event(int action, float... xy) {
        // count rounds down, so an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, 0 and 1, matching the index packed into
            // POINTER_2_DOWN.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two pointers at the given angle (degrees) and span around (160, 160). */
    static float[] twoFingers(double degrees, double span) {
        // For twoFingers(0, 200), dx is 100 and dy is 0, giving (60, 160) and (260, 160); with the
        // screen's y axis pointing down, a positive angle tilts the line clockwise.
        double a = Math.toRadians(degrees), dx = Math.cos(a) * span / 2, dy = Math.sin(a) * span / 2;
        return new float[]{(float) (160 - dx), (float) (160 - dy), (float) (160 + dx), (float) (160 + dy)};
    }

    /**
     * ACTION_POINTER_DOWN with pointer index 1 in the action's index bits, meaning the second
     * finger has touched down.
     */
    static final int POINTER_2_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private void touch(int action, float... xy) {
        picture.dispatchTouchEvent(event(action, xy));
        // Advancing the looper 20 ms per event runs posted work before the next event and gives
        // each event a later uptime.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private float[] matrix() {
        float[] values = new float[9];
        picture.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void touchMovesScalesAndTurnsThePicture() {
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        float[] start = matrix();
        touch(MotionEvent.ACTION_MOVE, 140, 145);
        touch(MotionEvent.ACTION_MOVE, 130, 140);
        touch(MotionEvent.ACTION_UP, 130, 140);
        float[] moved = matrix();
        // Compared with the matrix at the down, so the initial fit does not matter: (150, 150) to
        // (130, 140) moves -20 across and -10 down.
        assertEquals(-20, moved[Matrix.MTRANS_X] - start[Matrix.MTRANS_X], 0.01);
        assertEquals(-10, moved[Matrix.MTRANS_Y] - start[Matrix.MTRANS_Y], 0.01);

        touch(MotionEvent.ACTION_DOWN, 60, 160);
        touch(POINTER_2_DOWN, twoFingers(0, 200));
        touch(MotionEvent.ACTION_MOVE, twoFingers(0, 240));
        touch(MotionEvent.ACTION_MOVE, twoFingers(0, 300));
        float[] scaled = matrix();
        // The expected 1.25 equals 300 / 240, the change in span between the two moves, and a pure
        // pinch must leave the skew at zero.
        assertEquals(1.25, Math.hypot(scaled[Matrix.MSCALE_X], scaled[Matrix.MSKEW_Y]), 0.01);
        assertEquals(0, scaled[Matrix.MSKEW_Y], 0.01);

        touch(MotionEvent.ACTION_MOVE, twoFingers(10, 300));
        touch(MotionEvent.ACTION_MOVE, twoFingers(20, 300));
        float[] turned = matrix();
        // The fingers turn from 0 to 10 to 20 degrees at a steady span, so the rotation read from
        // the matrix as atan2 of skew and scale should be 20 while the scale stays 1.25.
        assertEquals(20, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.1);
        assertEquals(1.25, Math.hypot(turned[Matrix.MSCALE_X], turned[Matrix.MSKEW_Y]), 0.01);
    }

    @Test
    public void saveWritesTheSquareWithItsFrameAndOpensShareImage() {
        tap(R.id.save);
        File folder = new File(Environment.getExternalStorageDirectory(), "Laptop Photo Frames");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The saved name is the folder's name, an underscore and one to three digits, for example
        // "Laptop Photo Frames_42.png".
        assertTrue(saved[0].getName(), saved[0].getName().matches("Laptop Photo Frames_\\d{1,3}\\.png"));
        Bitmap square = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(320, square.getWidth());
        assertEquals(320, square.getHeight());
        // (5, 5) lies on the red border of the first frame; (80, 150) lies inside the frame, on
        // the left half of the picture.
        assertEquals(Color.rgb(229, 57, 53), square.getPixel(5, 5));
        assertEquals(LEFT, square.getPixel(80, 150));

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The save is registered with MediaStore through one insert whose DATA column holds the
        // file's absolute path.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals(saved[0].getAbsolutePath(),
                resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved[0]).toString(), share.getStringExtra("imageToShare-uri"));
    }

    @Test
    public void saveOverwritesNoEarlierPicture() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Laptop Photo Frames");
        folder.mkdirs();
        // These 1000 empty files fill every name that the pattern in the test above allows, so the
        // save must still find an unused name rather than overwrite one.
        for (int i = 0; i < 1000; i++)
            assertTrue(new File(folder, "Laptop Photo Frames_" + i + ".png").createNewFile());
        tap(R.id.save);
        File[] saved = folder.listFiles();
        assertEquals(1001, saved.length);
        Uri shared = Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra("imageToShare-uri"));
        for (File file : saved)
            assertEquals(file.getName(), file.getPath().equals(shared.getPath()), file.length() > 0);
    }

    @Test
    public void saveThatCannotWriteRecordsAndSharesNothing() throws IOException {
        Environment.getExternalStorageDirectory().mkdirs();
        // A plain file where the folder should be stops the folder from being created, so writing
        // the picture fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Laptop Photo Frames").createNewFile());
        tap(R.id.save);
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExiting() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit ?", shadowOf(dialog).getMessage().toString().trim());
        // The negative button only dismisses the dialog; the activity keeps running until the
        // positive button is pressed on a second dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
