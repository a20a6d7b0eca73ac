// Stand-in for cocos2d-android (no registry serves it): a label whose characters are cells of an
// image, counted from startChar, each itemWidth x itemHeight.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCLabelAtlas extends CCNode {
    private String text;
    private final CCTexture2D texture;
    private final int itemWidth, itemHeight;
    private final char startChar;

    protected CCLabelAtlas(String label, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        this.texture = CCTextureCache.sharedTextureCache().addImage(charMapFile);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.startChar = startChar;
        setString(label);
    }

    public static CCLabelAtlas label(String label, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        return new CCLabelAtlas(label, charMapFile, itemWidth, itemHeight, startChar);
    }

    public void setString(String label) {
        text = label;
        contentSize = CGSize.make(label.length() * itemWidth, itemHeight);
    }

    @Override
    public String toString() {
        return "atlas " + texture + " \"" + text + "\"";
    }
}
