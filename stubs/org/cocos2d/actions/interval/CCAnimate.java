// Stand-in for cocos2d-android (no registry serves it): shows an animation's frames on a sprite,
// each for the animation's delay.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;

public class CCAnimate extends CCFiniteTimeAction {
    final List<CCTexture2D> frames;
    final boolean restoreOriginalFrame;
    CCTexture2D original;

    protected CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
        super(animation.frames().size() * animation.getDelay());
        this.frames = animation.frames();
        this.restoreOriginalFrame = restoreOriginalFrame;
    }

    public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(animation, restoreOriginalFrame);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        original = ((CCSprite) aTarget).getTexture();
    }

    @Override
    public void update(float t) {
        CCSprite sprite = (CCSprite) target;
        if (t >= 1 && restoreOriginalFrame) {
            sprite.setTexture(original);
        } else {
            sprite.setTexture(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
        }
    }
}
