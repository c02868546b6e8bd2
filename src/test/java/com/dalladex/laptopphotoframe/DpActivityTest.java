/*
 * Each test drives a real DpActivity under Robolectric, opened in open() on the 800x600 picture
 * that EditorTest.writePicture writes. The main looper is drained right after setup, so anything
 * the activity posts while loading has run before a test looks at it. Touch input comes from
 * EditorTest.event, so gestures here are built with the same pointer ids and coordinates as in the
 * shared editor tests.
 */
package com.dalladex.laptopphotoframe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

/** What only DpActivity does. */
@RunWith(RobolectricTestRunner.class)
public class DpActivityTest {

    private ActivityController<DpActivity> controller;
    private DpActivity activity;

    @Before
    public void open() throws IOException {
        Intent intent = new Intent().putExtra("image", EditorTest.writePicture().toString());
        controller = Robolectric.buildActivity(DpActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void destroyEmptiesTheCacheDirectory() throws IOException {
        // A file inside a subfolder checks that destroy removes the cache directory's contents
        // recursively, not only files at its top level.
        File cached = new File(activity.getCacheDir(), "thumbs/a.png");
        assertTrue(cached.getParentFile().mkdirs());
        assertTrue(cached.createNewFile());
        controller.pause().stop().destroy();
        assertFalse(cached.getParentFile().exists());
    }

    @Test
    public void saveWhileTheAppIsInTheBackgroundDeletesTheFileAgain() {
        // A task list whose top activity belongs to another package makes the app look as though
        // it is in the background when the save runs.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(other));
        // Running AsyncTask work inline makes the save finish during performClick instead of on a
        // background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        activity.findViewById(R.id.save).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        File folder = new File(Environment.getExternalStorageDirectory(), "Laptop Photo Frames");
        // The folder exists but is empty, while the media scanner was given a path inside it: the
        // file was written and then deleted again, and no share screen opened.
        assertArrayEquals(new File[0], folder.listFiles());
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().iterator().next().startsWith(folder.getPath()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dragMovesAPictureTallerThanTheSquareByTheFingersMovement() throws IOException {
        // A 1200x1600 portrait picture fitted into the 320x470 screen becomes 320 wide and about
        // 427 tall, more than the 320 square.
        Intent intent = new Intent().putExtra("image", EditorTest.writePicture(1200, 1600).toString());
        ImageView picture = Robolectric.buildActivity(DpActivity.class, intent).setup().get().findViewById(R.id.user_img);
        shadowOf(getMainLooper()).idle();
        picture.dispatchTouchEvent(EditorTest.event(MotionEvent.ACTION_DOWN, 100, 100));
        picture.dispatchTouchEvent(EditorTest.event(MotionEvent.ACTION_MOVE, 110, 110));
        Matrix expected = new Matrix();
        // Equality with a pure translate means the matrix starts as identity and the drag adds
        // exactly the finger movement of (10, 10).
        expected.setTranslate(10, 10);
        assertEquals(expected, picture.getImageMatrix());
    }

    @Test
    public void pinchThatReachesTheActivityScalesThroughScaleLitener() {
        // This gesture goes to the activity's own onTouchEvent rather than the image view; the
        // down at (60, 160) is where twoFingers(0, 200) puts the first finger, so pointer 0 does
        // not jump when the second arrives.
        activity.onTouchEvent(EditorTest.event(MotionEvent.ACTION_DOWN, 60, 160));
        activity.onTouchEvent(EditorTest.event(EditorTest.POINTER_2_DOWN, EditorTest.twoFingers(0, 200)));
        activity.onTouchEvent(EditorTest.event(MotionEvent.ACTION_MOVE, EditorTest.twoFingers(0, 240)));
        activity.onTouchEvent(EditorTest.event(MotionEvent.ACTION_MOVE, EditorTest.twoFingers(0, 300)));
        Matrix expected = new Matrix();
        expected.setScale(0.5f, 0.5f);
        assertEquals(expected, ((ImageView) activity.findViewById(R.id.user_img)).getImageMatrix());
    }
}
