/*
 * Announces an app update. The static jump packs the server's values into intent extras. initView
 * finds the views, and initData reads those extras back into text, a button colour and a
 * background loaded off the main thread. The button opens the download address with ACTION_VIEW.
 */
package com.galrizo.update;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrizo.R;
import com.galrizo.base.BaseActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells of a newer version: its title and description over its background image, and a button in
 * its colour that opens the download address.
 */
public class UpdateActivity extends BaseActivity {
    private ImageView update_bg;
    private TextView update_title;
    private TextView update_description;
    private Button update_btn;

    /**
     * Callable from any thread and with any context: the screen starts in a task of its own.
     */
    public static void jump(Context context, String title, String description, String appUrl,
                            String color, String backgroundUrl) {
        Intent intent = new Intent(context, UpdateActivity.class);
        // Without this flag, starting an activity from a context that is not an Activity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extra keys must match the names that initData and the click handler read back.
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("app_download_url", appUrl);
        intent.putExtra("color", color);
        intent.putExtra("background_image", backgroundUrl);
        context.startActivity(intent);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_update;
    }

    @Override
    public void initView() {
        update_bg = findViewById(R.id.update_bg);
        update_title = findViewById(R.id.update_title);
        update_description = findViewById(R.id.update_description);
        update_btn = findViewById(R.id.update_btn);
    }

    @Override
    public void initData() {
        update_title.setText(getIntent().getStringExtra("title"));
        update_description.setText(getIntent().getStringExtra("description"));
        // Color.parseColor accepts forms like #RRGGBB, #AARRGGBB or a colour name. Any other
        // string, or a missing extra, throws here and stops the screen's setup.
        update_btn.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("color")));
        loadBackground(getIntent().getStringExtra("background_image"));
    }

    @Override
    protected void initListener() {
        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whichever app handles the address opens it. A browser is typical for an http
                // link. If no app can handle it, startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getIntent().getStringExtra("app_download_url"))));
            }
        });
    }

    @Override
    protected void dealTitle() {
    }

    @Override
    protected void initfragment() {
    }

    /**
     * Loads the image on a new thread, because Android forbids network calls on the main thread.
     * Only the finished bitmap is handed back to the UI thread.
     */
    private void loadBackground(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    // decodeStream returns null for data that is not an image. The ImageView is
                    // then set to null, so it shows no image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    // Closing the response releases its connection. The stream is already fully
                    // read by the decode.
                    response.close();
                    // Views may only be touched on the UI thread, so the bitmap is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            update_bg.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, whether a bad URL, a network error or a missing body, is only
                    // printed, and the background stays as the layout defines it.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
