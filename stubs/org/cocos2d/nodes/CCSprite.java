// Stand-in for cocos2d-android (no registry serves it): a node showing a texture, sized by it.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private int opacity = 255;
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);

    protected CCSprite() {
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
    }

    public static CCSprite sprite(String filepath) {
        return sprite(CCTextureCache.sharedTextureCache().addImage(filepath));
    }

    public static CCSprite sprite(CCTexture2D tex) {
        CCSprite s = new CCSprite();
        s.setTexture(tex);
        return s;
    }

    public void setTexture(CCTexture2D tex) {
        texture = tex;
        // Resizing to the texture here differs from cocos2d-android, whose setTexture keeps the
        // sprite's current texture rectangle and content size.
        contentSize = tex.getContentSize();
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setOpacity(int o) {
        opacity = o;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setColor(ccColor3B c) {
        color = c;
    }

    @Override
    public String toString() {
        return "sprite " + texture + (opacity < 255 ? " opacity " + opacity : "");
    }
}
