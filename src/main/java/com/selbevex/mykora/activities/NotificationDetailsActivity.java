/*
 * Shows one notification's image, title and description, taking the item from the static field
 * when a caller already set it and otherwise from the "item" intent extra. Tapping the image opens
 * FullImageActivity on the same upload URL, passed both through its static url field and as an
 * extra.
 */
package com.selbevex.mykora.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.selbevex.mykora.R;
import com.selbevex.mykora.models.Notification;

public class NotificationDetailsActivity extends AppCompatActivity {
    public static Notification item;
    public TextView detailsTextView;
    public ImageView icon;
    public TextView titleTextView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because item is static it survives between launches; once set, the intent extra is
        // ignored, so callers must assign item before starting this screen to show a different
        // notification.
        if (item == null) {
            item = (Notification) getIntent().getSerializableExtra("item");
        }
        setContentView(R.layout.activity_notification_details);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notification Details");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationDetailsActivity.this.finish();
            }
        });
        this.icon = findViewById(R.id.header);
        // The file name from getImg is appended to a fixed upload folder URL, and Picasso loads it
        // into the header view asynchronously.
        Picasso.with(this).load("http://www.admin.example/upload/Notification/" + item.getImg()).into(this.icon);
        this.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullImageActivity.url = "http://www.admin.example/upload/Notification/" + NotificationDetailsActivity.item.getImg();
                NotificationDetailsActivity.this.startActivity(new Intent(NotificationDetailsActivity.this, FullImageActivity.class).putExtra("url", FullImageActivity.url));
            }
        });
        this.titleTextView = findViewById(R.id.notification_title);
        this.detailsTextView = findViewById(R.id.notification_details);
        this.titleTextView.setText(item.getTitle());
        this.detailsTextView.setText(item.getDescription() + "\n");
    }
}
