/*
 * Converts a string into one combined outline shape by laying it out as AWT glyphs and converting
 * each glyph outline through OutlineConverter. textToShapeNamed builds a plain-style font and
 * delegates to textToShapeScaled, which derives the height ratio from the font size and delegates
 * to textToShape. The string constants are the standard AWT logical font names; DEFAULT_SANS
 * equals SANS_SERIF.
 */
package talvator.OSPPRE;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.ArrayList;
import java.util.List;

public class TextOutlines {

    public static final String SERIF = "Serif";

    public static final String SANS_SERIF = "SansSerif";

    public static final String DEFAULT_SANS = "SansSerif";

    public static final String MONOSPACED = "Monospaced";

    /**
     * Reference size for the height ratio; a 12-point font gives 12 / 400 = 0.03.
     */
    private static final double BASE_SIZE = 400.0;

    private TextOutlines() {
    }

    public static ShapeNode textToShape(String msg, Font font, double heightRatio,
            ShapeCreator shapeCreator) {
        final char[] text = msg.toCharArray();
        // Uses an identity transform, no antialiasing and fractional metrics; each glyph outline
        // comes back already offset to its position in the string.
        final FontRenderContext renderContext = new FontRenderContext(null, false, true);
        final GlyphVector v = font.createGlyphVector(renderContext, text);
        final List paths = new ArrayList();
        // The parts of every glyph are flattened into one list, so an empty string reaches combine
        // with no parts.
        for (int i = 0; i < v.getNumGlyphs(); i++) {
            Shape glyph = v.getGlyphOutline(i);
            ShapeNode glyphGeos = OutlineConverter.toShape(glyph, heightRatio, shapeCreator);
            for (int g = 0; g < glyphGeos.partCount(); g++) {
                paths.add(glyphGeos.partAt(g));
            }
        }
        return shapeCreator.combine(paths);
    }

    public static ShapeNode textToShapeScaled(String msg, Font font, ShapeCreator shapeCreator) {
        double scale = font.getSize() / BASE_SIZE;
        return textToShape(msg, font, scale, shapeCreator);
    }

    public static ShapeNode textToShapeNamed(String msg, String fontName, int fontSize,
            ShapeCreator shapeCreator) {
        Font font = new Font(fontName, Font.PLAIN, fontSize);
        return textToShapeScaled(msg, font, shapeCreator);
    }
}
