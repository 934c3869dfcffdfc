/*
 * Shows one image full screen, loaded by Picasso from a URL.
 */
package com.selbevex.mykora.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.selbevex.mykora.R;

public class FullImageActivity extends AppCompatActivity {
    public static String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static url takes precedence; the intent's url extra is read only while the field is
        // null, and nothing here resets it.
        if (url == null) {
            url = getIntent().getStringExtra("url");
        }
        setContentView(R.layout.activity_full_image);
        Picasso.with(this).load(url).into((ImageView) findViewById(R.id.full_image));
    }
}
