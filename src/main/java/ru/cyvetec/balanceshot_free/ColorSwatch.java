/*
 * Draws one rectangular color patch on a Canvas, with a text label giving its color in hex, RGB or
 * HSV form. A swatch holds its edges as doubles along with its color. Callers set the color and
 * text size, then call drawSwatch with a mode that picks the label form.
 */
package ru.cyvetec.balanceshot_free;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class ColorSwatch {

    double left = 0;
    double top = 0;
    double right = 0;
    double bottom = 0;
    double width = 0;
    double height = 0;
    int color = Color.GRAY;
    int textSize = 0;
    boolean vertical = false;

    ColorSwatch() {
        left = 10;
        // Only the four edges are set, placing a 100 by 100 box at (10, 500); width and height
        // stay 0.
        top = 500;
        right = left + 100;
        bottom = top + 100;
    }

    ColorSwatch(double left, double top, double width, double height) {
        this.left = left;
        this.top = top;
        this.right = this.left + width;
        this.bottom = this.top + height;
        this.width = width;
        this.height = height;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void drawSwatch(Canvas canvas, int mode) {
        Paint bgPaint = new Paint();
        bgPaint.setColor(color);
        bgPaint.setStyle(android.graphics.Paint.Style.FILL);
        float leftf = (float) left;
        float topf = (float) top;
        float rightf = (float) right;
        float bottomf = (float) bottom;
        canvas.drawRect(leftf, topf, rightf, bottomf, bgPaint);

        // Draw text with color codes
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        String colorString = "";
        if (mode == 0) {
            // For an opaque color, %X gives eight digits such as FF3366CC, so removing the leading
            // #FF leaves 3366CC, while a translucent color keeps its # and alpha digits. A mode
            // other than 0, 1 or 2 leaves the label empty.
            colorString = String.format("#%03X", color).replace("#FF", "");
        } else if (mode == 1) {
            long r = ((color >> 16) & 0xFF);
            long g = ((color >> 8) & 0xFF);
            long b = ((color >> 0) & 0xFF);
            colorString = r + "," + g + "," + b;
        } else if (mode == 2) {
            colorString = String.format("%.2f", hsv[0]) + ":" + String.format("%.2f", hsv[1]) + ":" + String.format("%.2f", hsv[2]);
        }

        // The fill Paint is reused for the text: dark gray when value is above 0.5, white
        // otherwise.
        if (hsv[2] > 0.5) {
            bgPaint.setColor(Color.DKGRAY);
        } else {
            bgPaint.setColor(Color.WHITE);
        }

        bgPaint.setTextSize(textSize);
        bgPaint.setAntiAlias(true);
        Typeface tf = Typeface.create("sans-serif-light", Typeface.NORMAL);
        bgPaint.setTypeface(tf);
        if (vertical) {
            canvas.save();
            // Rotating 90 degrees about the top-left corner makes the text run downward. The save
            // and restore keep the rotation from affecting later drawing on the canvas.
            canvas.rotate(90, (float) left, (float) top);
            canvas.drawText(colorString, 0, colorString.length(), (float) left, (float) top - bgPaint.getTextSize(), bgPaint);
            canvas.restore();
        } else {
            // The baseline sits one text size below the top edge, so the label falls inside the
            // box.
            canvas.drawText(colorString, 0, colorString.length(), (float) left, (float) top + bgPaint.getTextSize(), bgPaint);
        }

    }

    public void setColor(int color) {
        this.color = color;
    }
}
