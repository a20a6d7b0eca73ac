// Stand-in for cocos2d-android (no registry serves it): reads each PNG named from the assets once
// and keeps its pixel size.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache instance = new CCTextureCache();
    private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return instance;
    }

    public CCTexture2D addImage(String path) {
        CCTexture2D tex = textures.get(path);
        if (tex == null) {
            // A PNG gives its width and height as the first two fields of its header chunk.
            try (DataInputStream in = new DataInputStream(CCDirector.sharedDirector().getActivity().getAssets().open(path))) {
                in.skipBytes(16);
                tex = new CCTexture2D(path, in.readInt(), in.readInt());
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot read image " + path, e);
            }
            textures.put(path, tex);
        }
        return tex;
    }

    public void removeAllTextures() {
        textures.clear();
    }
}
