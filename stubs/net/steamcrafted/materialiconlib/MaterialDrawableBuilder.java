/*
 * Only four of the library's icon values exist here.
 */
package net.steamcrafted.materialiconlib;

/**
 * Stand-in for the MaterialIconLib drawable builder (library not served): only the icon names the
 * app sets, each with a short text glyph that {@link MaterialIconView} draws.
 */
public class MaterialDrawableBuilder {

    public enum IconValue {
        SHUFFLE("\u21C4"),
        REPEAT("\u21BB"),
        REPEAT_ONCE("\u21BB1"),
        REPEAT_OFF("\u21BB\u0338");

        final String glyph;

        IconValue(String glyph) {
            this.glyph = glyph;
        }
    }
}
