// Stand-in for cocos2d-android (no registry serves it): a node of the scene tree with its
// children by z, tag, position, anchor, scale, rotation and visibility, and its scheduled methods
// and actions. Nothing is drawn.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
    public static final int kCCNodeTagInvalid = -1;

    private CGPoint position = CGPoint.ccp(0, 0);
    private CGPoint anchorPoint = CGPoint.ccp(0, 0);
    protected CGSize contentSize = CGSize.make(0, 0);
    /** Layers and scenes are placed by their origin, whatever their anchor. */
    protected boolean isRelativeAnchorPoint = true;
    private float scaleX = 1, scaleY = 1, rotation;
    private boolean visible = true;
    private int tag = kCCNodeTagInvalid;
    private int zOrder;
    private CCNode parent;
    private List<CCNode> children;
    private boolean isRunning;
    private CCCamera camera;

    public void addChild(CCNode child) {
        addChild(child, 0);
    }

    public void addChild(CCNode child, int z) {
        if (children == null) {
            children = new ArrayList<CCNode>();
        }
        child.zOrder = z;
        child.parent = this;
        insert(child);
        if (isRunning) {
            child.onEnter();
        }
    }

    private void insert(CCNode child) {
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > child.zOrder) {
            i--;
        }
        children.add(i, child);
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (children == null || !children.remove(child)) {
            return;
        }
        if (isRunning) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent = null;
    }

    public void reorderChild(CCNode child, int z) {
        children.remove(child);
        child.zOrder = z;
        insert(child);
    }

    /** The live list of children, null before the first is added. */
    public List<CCNode> getChildren() {
        return children;
    }

    public CCNode getChildByTag(int aTag) {
        if (children != null) {
            for (CCNode c : children) {
                if (c.tag == aTag) {
                    return c;
                }
            }
        }
        return null;
    }

    public CCNode getParent() {
        return parent;
    }

    public void onEnter() {
        // Scheduled methods and actions are not resumed here, while cocos2d-android's onEnter
        // resumes them and its onExit pauses them.
        isRunning = true;
        if (children != null) {
            for (CCNode c : new ArrayList<CCNode>(children)) {
                c.onEnter();
            }
        }
    }

    public void onExit() {
        isRunning = false;
        if (children != null) {
            for (CCNode c : new ArrayList<CCNode>(children)) {
                c.onExit();
            }
        }
    }

    /** Stops the node's and its children's actions and scheduled methods. */
    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        if (children != null) {
            for (CCNode c : new ArrayList<CCNode>(children)) {
                c.cleanup();
            }
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void schedule(String selector) {
        schedule(selector, 0);
    }

    public void schedule(String selector, float interval) {
        CCScheduler.sharedScheduler().schedule(selector, this, interval);
    }

    public void unschedule(String selector) {
        CCScheduler.sharedScheduler().unschedule(selector, this);
    }

    public void unscheduleAllSelectors() {
        CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
    }

    public CCAction runAction(CCAction action) {
        CCActionManager.sharedManager().addAction(action, this);
        return action;
    }

    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActionsFromTarget(this);
    }

    public int numberOfRunningActions() {
        return CCActionManager.sharedManager().numberOfRunningActionsInTarget(this);
    }

    public void pauseSchedulerAndActions() {
        CCScheduler.sharedScheduler().setPaused(this, true);
        CCActionManager.sharedManager().setPaused(this, true);
    }

    public void resumeSchedulerAndActions() {
        CCScheduler.sharedScheduler().setPaused(this, false);
        CCActionManager.sharedManager().setPaused(this, false);
    }

    public void setTag(int aTag) {
        tag = aTag;
    }

    public int getTag() {
        return tag;
    }

    public void setPosition(CGPoint pos) {
        position = CGPoint.ccp(pos.x, pos.y);
    }

    public void setPosition(float x, float y) {
        position = CGPoint.ccp(x, y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setAnchorPoint(CGPoint pt) {
        anchorPoint = CGPoint.ccp(pt.x, pt.y);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    /** The content size scaled, placed by position and anchor, in the parent's space. */
    public CGRect getBoundingBox() {
        // Rotation is left out, whereas cocos2d-android transforms the content rectangle by the
        // node's full parent transform, so a rotated node gets a larger box there.
        float w = contentSize.width * scaleX;
        float h = contentSize.height * scaleY;
        CGPoint p = getPosition();
        if (!isRelativeAnchorPoint) {
            return CGRect.make(p.x, p.y, w, h);
        }
        return CGRect.make(p.x - anchorPoint.x * w, p.y - anchorPoint.y * h, w, h);
    }

    /** Where the point x, y from this node's position shows: parents' positions and cameras applied. */
    public CGPoint convertToWorldSpace(float x, float y) {
        // Only positions and camera eye offsets are summed, leaving out each node's scale,
        // rotation and anchor, which cocos2d-android applies through every node's full transform.
        CGPoint p = CGPoint.ccp(position.x + x, position.y + y);
        for (CCNode n = parent; n != null; n = n.parent) {
            if (n.camera != null) {
                p = CGPoint.ccpSub(p, CGPoint.ccp(n.camera.eye[0], n.camera.eye[1]));
            }
            p = CGPoint.ccpAdd(p, n.position);
        }
        return p;
    }

    public CCCamera getCamera() {
        if (camera == null) {
            camera = new CCCamera();
        }
        return camera;
    }

    public void draw(GL10 gl) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
