// Stand-in for cocos2d-android (no registry serves it): a node's camera; it keeps eye and centre.
package org.cocos2d.nodes;

public class CCCamera {
    float[] eye = {0, 0, 1}, center = {0, 0, 0};

    public void setEye(float x, float y, float z) {
        eye = new float[] {x, y, z};
    }

    public void setCenter(float x, float y, float z) {
        center = new float[] {x, y, z};
    }
}
