// Stand-in for cocos2d-android (no registry serves it): a text label, sized by its given
// dimensions or else by the text measured with Android's Paint.
package org.cocos2d.nodes;

import android.graphics.Paint;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
    public enum TextAlignment { LEFT, CENTER, RIGHT }

    private String text;
    private final CGSize dimensions;
    private final TextAlignment alignment;
    private final Paint paint = new Paint();

    /**
     * The font name is ignored here, so the text is measured in Android's default typeface,
     * whereas cocos2d-android renders the label with the named font.
     */
    protected CCLabel(String text, CGSize dimensions, TextAlignment alignment, String fontname, float fontSize) {
        this.dimensions = dimensions;
        this.alignment = alignment;
        paint.setTextSize(fontSize);
        setString(text);
    }

    public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String fontname, float fontSize) {
        return new CCLabel(string, dimensions, alignment, fontname, fontSize);
    }

    public static CCLabel makeLabel(String string, String fontname, float fontSize) {
        return new CCLabel(string, null, TextAlignment.CENTER, fontname, fontSize);
    }

    public void setString(String string) {
        text = string;
        contentSize = dimensions != null ? dimensions
                : CGSize.make(paint.measureText(string), paint.getFontSpacing());
    }

    @Override
    public String toString() {
        return "label \"" + text + "\"";
    }
}
