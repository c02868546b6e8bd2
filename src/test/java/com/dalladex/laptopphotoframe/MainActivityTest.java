/*
 * Drives MainActivity through the whole pick round trip with Robolectric's shadow: a click records
 * a GET_CONTENT intent, receiveResult feeds back the picture's file URI, and the recorded editor
 * intent is then used to launch the real editor, which must display the picture. A cancelled pick
 * afterwards must start nothing.
 */
package com.dalladex.laptopphotoframe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonPicksAPictureAndOpensItsEditorOnIt() throws IOException {
        Uri picture = EditorTest.writePicture();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        int[] buttons = {R.id.photo_frame, R.id.dp_frame};
        Class<?>[] editors = {PhotoEditing.class, DpActivity.class};
        for (int i = 0; i < 2; i++) {
            launcher.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each call sees the next
            // start in order and null when there is none.
            Intent pick = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals("image/*", pick.getType());
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
            Intent open = shadow.getNextStartedActivity();
            assertEquals(editors[i].getName(), open.getComponent().getClassName());

            Activity editor = Robolectric.buildActivity(editors[i].asSubclass(Activity.class), open).setup().get();
            shadowOf(getMainLooper()).idle();
            ImageView shown = editor.findViewById(R.id.user_img);
            // (10, 10) lies in the left half at any shown size, so LEFT there shows that the
            // editor decoded the picture from the URI string it was given.
            assertEquals(EditorTest.LEFT, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10));
        }

        launcher.findViewById(R.id.dp_frame).performClick();
        // RESULT_CANCELED with no data takes MainActivity's early return.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
    }
}
