/*
 * Opens ShareImage on a picture written by EditorTest and checks that the view decoded it. Then it
 * clicks share and unwraps the chooser to inspect the ACTION_SEND intent inside it.
 */
package com.dalladex.laptopphotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    @Test
    public void showsTheSavedPictureAndSendsIt() throws IOException {
        Uri saved = EditorTest.writePicture();
        Intent intent = new Intent().putExtra("imageToShare-uri", saved.toString());
        ShareImage share = Robolectric.buildActivity(ShareImage.class, intent).setup().get();
        ImageView shown = share.findViewById(R.id.shared_image);
        assertEquals(EditorTest.LEFT, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10));

        share.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser puts the wrapped intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The stream extra must equal the Uri that came in as a string and was parsed back.
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
