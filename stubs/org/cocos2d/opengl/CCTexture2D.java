// Stand-in for cocos2d-android (no registry serves it): an image's name and pixel size; nothing
// is uploaded to GL.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
    static Bitmap.Config defaultAlphaPixelFormat = Bitmap.Config.ARGB_8888;
    final String name;
    final CGSize size;

    public CCTexture2D(String name, float width, float height) {
        this.name = name;
        this.size = CGSize.make(width, height);
    }

    public static void setDefaultAlphaPixelFormat(Bitmap.Config format) {
        defaultAlphaPixelFormat = format;
    }

    public CGSize getContentSize() {
        return CGSize.make(size.width, size.height);
    }

    @Override
    public String toString() {
        return name;
    }
}
