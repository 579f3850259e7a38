/*
 * Captures a card view as a bitmap via ViewUtils and hands it to FileUtils for sharing under the
 * given file name.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.cardview.widget.CardView;

public class ShareUtil {

 public static void shareAsImage(Context context, CardView cardView, String fileName) {
    Bitmap bitmap = ViewUtils.viewToBitmap(cardView);
    FileUtils.shareImage(context, bitmap, fileName);
  }
}
