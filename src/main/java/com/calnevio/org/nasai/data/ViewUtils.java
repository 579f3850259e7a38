/*
 * Renders a view into a bitmap. Before the view draws itself, it paints a rounded rectangle in the
 * view's background color, or a black fill when that color is unknown.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.cardview.widget.CardView;

public class ViewUtils {

    /**
     * The bitmap takes the measured size, so the view must already be measured. A zero width or
     * height makes Bitmap.createBitmap throw.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // For a CardView the rounded fill uses the default color of the card background's color
        // state list.
        if (view instanceof CardView) {
            int defaultColor = ((CardView) view).getCardBackgroundColor().getDefaultColor();
            Paint paint = getPaint(defaultColor);
            Path path = getPath(view);
            canvas.drawPath(path, paint);
        } else {
            Drawable background = view.getBackground();
            if (background instanceof ColorDrawable) {
                int color = ((ColorDrawable) background).getColor();
                Paint paint = getPaint(color);
                Path path = getPath(view);
                canvas.drawPath(path, paint);
            } else {
                // Backgrounds that are not a plain color, or no background at all, get a full
                // black fill with square corners.
                canvas.drawColor(Color.BLACK);
            }
        }
        // The view then draws over the prepared background, including its own background drawable.
        view.draw(canvas);
        return bitmap;
    }

    private static Paint getPaint(int backgroundColor) {
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        return paint;
    }

    /**
     * The bounds are the measured size, the same as the bitmap's. All four corners share one
     * radius.
     */
    private static Path getPath(View view) {
        float radius = dpToPixels(view.getContext());
        // Eight values, an x and y radius for each of the four corners, all the same.
        float[] radiiBg = {radius, radius, radius, radius, radius, radius, radius, radius};
        Path path = new Path();
        path.addRoundRect(
                new RectF(
                        0,
                        0,
                        view.getMeasuredWidth(),
                        view.getMeasuredHeight()
                ),
                radiiBg,
                Path.Direction.CW
        );
        return path;
    }

    /**
     * Always converts a fixed 5 dp. For example, at display density 3.0 this gives 15 pixels.
     */
    private static float dpToPixels(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources().getDisplayMetrics());
    }

}
