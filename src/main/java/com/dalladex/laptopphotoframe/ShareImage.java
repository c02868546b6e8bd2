/*
 * Reads the URI string from the starting intent once, in onCreate, and shows the picture. The
 * parsed Uri is kept in a field so the share button's listener can attach it as EXTRA_STREAM
 * later. The MIME type is always declared as PNG, whatever the file holds.
 */
package com.dalladex.laptopphotoframe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the saved picture whose URI string the editors pass under "imageToShare-uri", and shares
 * it through an ACTION_SEND chooser.
 */
public class ShareImage extends AppCompatActivity {

    Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);

        uri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        ((ImageView) findViewById(R.id.shared_image)).setImageURI(uri);

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }
}
