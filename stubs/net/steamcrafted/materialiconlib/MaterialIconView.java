package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for MaterialIconLib's MaterialIconView (library not served): an ImageView that, once
 * given an icon with {@link #setIcon}, draws that icon's glyph instead of its image, and names the
 * icon in its content description.
 */
public class MaterialIconView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MaterialDrawableBuilder.IconValue icon;

    /**
     * XML icon, color and size attributes are ignored here, unlike the library's view; the glyph
     * is always white.
     */
    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        this.icon = icon;
        setContentDescription(icon.name());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (icon == null) {
            super.onDraw(canvas);
            return;
        }
        paint.setTextSize(getHeight() * 0.6f);
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(icon.glyph, getWidth() / 2f, y, paint);
    }
}
