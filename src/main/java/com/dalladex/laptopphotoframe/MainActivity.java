/*
 * Lets the user pick a picture with any app that offers images, then starts one of two editors on
 * it. The request code carries which button was pressed through the picker's round trip, so
 * onActivityResult can choose DpActivity or PhotoEditing without keeping any state of its own.
 */
package com.dalladex.laptopphotoframe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: each button asks for a picture and opens its editor with the picture's URI string
 * under "image".
 */
public class MainActivity extends AppCompatActivity {

    static final int PICK_PHOTO_FRAME = 1;
    static final int PICK_DP_FRAME = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void pickPicture(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Only the dp_frame view asks with PICK_DP_FRAME; any other view that calls this, with or
        // without an id, asks with PICK_PHOTO_FRAME.
        startActivityForResult(intent, v.getId() == R.id.dp_frame ? PICK_DP_FRAME : PICK_PHOTO_FRAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick opens nothing.
        if (resultCode != RESULT_OK || data == null)
            return;
        Intent editor = new Intent(this, requestCode == PICK_DP_FRAME ? DpActivity.class : PhotoEditing.class);
        editor.putExtra("image", data.getData().toString());
        startActivity(editor);
    }
}
