// Stand-in for Android-Image-Cropper's CropImageActivity: asks the system picker for an image,
// copies it into the app's cache dir and returns that file's file:// Uri (no cropping step).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picker is started only on first creation, so a recreated activity still gets its answer in
 * onActivityResult.
 */
public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        Uri picked = data == null ? null : data.getData();
        if (resultCode == RESULT_OK && picked != null) {
            try {
                Uri copy = copyToCache(picked);
                setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, copy));
            } catch (IOException e) {
                // A failed copy is reported as a plain cancel, unlike the library, which returns
                // an error result code with the exception.
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Uri copyToCache(Uri source) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(source));
        File dir = new File(getCacheDir(), "cropped");
        dir.mkdirs();
        File target = new File(dir, "image_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("Cannot read " + source);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return Uri.fromFile(target);
    }
}
