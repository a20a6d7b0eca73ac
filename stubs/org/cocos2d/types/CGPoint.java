// Stand-in for cocos2d-android (no registry serves it): a point, with the helpers the game calls.
package org.cocos2d.types;

public class CGPoint {
    public float x, y;

    public static CGPoint ccp(float x, float y) {
        CGPoint p = new CGPoint();
        p.x = x;
        p.y = y;
        return p;
    }

    public static CGPoint make(float x, float y) {
        return ccp(x, y);
    }

    public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
        return ccp(a.x + b.x, a.y + b.y);
    }

    public static CGPoint ccpSub(CGPoint a, CGPoint b) {
        return ccp(a.x - b.x, a.y - b.y);
    }
}
