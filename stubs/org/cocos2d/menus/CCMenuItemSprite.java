// Stand-in for cocos2d-android (no registry serves it): a menu item shown by its normal sprite,
// and by its selected sprite while pressed.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
    final CCSprite normalImage, selectedImage;

    protected CCMenuItemSprite(CCSprite normal, CCSprite selected, Object target, String selector) {
        super(target, selector);
        normalImage = normal;
        selectedImage = selected;
        contentSize = normal.getContentSize();
    }

    public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
        return new CCMenuItemSprite(normal, selected, target, selector);
    }

    @Override
    public String toString() {
        return "item " + (isSelected ? selectedImage : normalImage).getTexture();
    }
}
