/*
 * Groups static helpers around picking an image. Two of them start the album or the camera for a
 * result. The others check for external storage and decode the picture that comes back through a
 * content Uri.
 */
package com.galrizo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the camera and the album, and decodes the image they give back.
 */
public class PhotoUtils {

    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Asks for a picture from the images on external storage. The chosen item's Uri comes back
        // in the result intent's data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The camera writes its photo to imageUri.
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // These grants let the camera app read and write imageUri, which belongs to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean hasSdcard() {
        // True only when external storage is mounted with read and write access. A read-only mount
        // returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Bitmap getBitmapFromUri(Uri uri, Context context) throws IOException {
        // openInputStream throws FileNotFoundException, which is an IOException, when the Uri
        // cannot be opened.
        InputStream input = context.getContentResolver().openInputStream(uri);
        try {
            // Returns null if the bytes do not decode. The finally block still closes the stream
            // whether the decode succeeds or throws.
            return BitmapFactory.decodeStream(input);
        } finally {
            input.close();
        }
    }

    /**
     * The image the album returned, or null when it can't be read.
     */
    public static Bitmap getChoosePic(Activity activity, Intent data) {
        try {
            // data must be non-null, because only IOException is caught here.
            return getBitmapFromUri(data.getData(), activity);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
