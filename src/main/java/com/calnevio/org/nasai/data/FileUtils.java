/*
 * Writes a bitmap as a PNG into the app's external cache directory and hands it to the system
 * share chooser through a FileProvider content URI. shareImage first deletes the loose files in
 * that directory, then writes the image, then wraps the file in a URI whose authority is the
 * package name plus ".provider".
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static File bitmapToCacheFile(Bitmap bitmap, File outputDir, String fileName) throws IOException {
        File image = new File(outputDir, fileName);
        // createNewFile returns false when the file already exists, and then nothing is written
        // and the existing file is returned unchanged.
        if (image.createNewFile()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 0 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapData = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(image);
            fos.write(bitmapData);
            fos.flush();
            fos.close();
        }
        image.deleteOnExit();
        return image;
    }

    private static void cleanCache(File directory) {
        // Only plain files are removed; subdirectories and their contents are left in place.
        for (File child : directory.listFiles()) {
            if (!child.isDirectory()) {
                child.delete();
            }
        }
    }

    public static void shareImage(Context context, Bitmap bitmap, String fileName) {
        try {
            File cacheDir = context.getExternalCacheDir();
            cleanCache(cacheDir);
            File imageFile = bitmapToCacheFile(bitmap, cacheDir, fileName + ".png");
            Uri imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", imageFile);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            context.startActivity(Intent.createChooser(shareIntent, "Share with"));
        } catch (Exception e) {
            Toast.makeText(context, "An error occured while sharing ayah as image.", Toast.LENGTH_SHORT).show();
        }
    }
}
