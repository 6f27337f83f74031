/*
 * Shows one shop slot built around a Tower of a given type. A static slot draws a background, the
 * tower (grayed out when GameManager.gold is below its price), a lock icon when the tower is
 * locked, a bullet preview and a price badge. updateData lays all of these out from this object's
 * x, y, width and height, and builds shopBullet and the cached price text. For a static slot it
 * must run after font is set and before draw. getShopTower hands out a non-static copy that draws
 * only its tower.
 */
package brilatia.reznic.net.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import brilatia.reznic.net.managers.GameManager;
import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.textures.TextureParams;
import brilatia.reznic.net.utils.Const;

import utils.reznic.net.libgdx.objects.GameObject;
import utils.reznic.net.utils.MathUtils;

public class ShopTower extends GameObject {
    /**
     * When false, draw renders only the tower, with no background, badge or preview.
     */
    public boolean isStatic;
    public Tower tower;
    /**
     * mx and my anchor the money badge; they are set in updateData.
     */
    private float mx;
    private float my;
    private BitmapFontCache cachedFont;
    public BitmapFont font;
    public GameObject shopBullet;

    public ShopTower(Const.TOWER_TYPE type, boolean isStatic) {
        super();
        this.isStatic = isStatic;
        tower = new Tower(type, 0);
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (isStatic) {
            batch.draw(TextureManager.shop.texReg, x, MathUtils.transY(y, TextureManager.shop.height),
                    TextureManager.shop.width, TextureManager.shop.height);
            // For example, with 40 gold and a price of 50 the tower is drawn gray. The old batch
            // color is then restored so that later draws keep their own tint.
            if (GameManager.gold < tower.getPrice()) {
                Color oldColor = batch.getColor();
                batch.setColor(Color.GRAY);
                tower.draw(batch);
                batch.setColor(oldColor);
            } else {
                tower.draw(batch);
            }
            if (tower.locked) {
                // The lock is centered horizontally on the slot but vertically on the tower.
                float lockX = this.x + (width - TextureManager.towerLock.width) / 2;
                float lockY = tower.y + (tower.height - TextureManager.towerLock.height) / 2;
                batch.draw(TextureManager.towerLock.texReg, lockX,
                        MathUtils.transY(lockY, TextureManager.towerLock.height),
                        TextureManager.towerLock.width, TextureManager.towerLock.height);
            }
            shopBullet.draw(batch);
            TextureManager.shopMoneyBg.texture.draw(batch, mx, MathUtils.transY(my),
                    TextureManager.shopMoneyBg.width, TextureManager.shopMoneyBg.height);
            float moneyY = MathUtils.transY(my - (TextureManager.shopMoneyBg.height - TextureManager.shopMoney.height) / 2);
            batch.draw(TextureManager.shopMoney.texReg, mx - TextureManager.shopMoney.width / 2, moneyY,
                    TextureManager.shopMoney.width, TextureManager.shopMoney.height);
            // The price text follows the batch's current tint instead of a fixed color.
            cachedFont.setColor(batch.getColor());
            cachedFont.draw(batch);
        } else {
            tower.draw(batch);
        }
    }

    public ShopTower getShopTower() {
        // The copy is non-static, so draw needs no updateData for it. Its tower is then replaced
        // with a clone of this slot's tower.
        ShopTower st = new ShopTower(this.tower.type, false);
        st.tower = this.tower.clone();
        return st;
    }

    /**
     * Both touch handlers test only the tower's bounds, not the whole slot.
     */
    public boolean onDownPressed(int x, int y) {
        return tower.intersects(x, y);
    }

    public boolean onUpPressed(int x, int y) {
        return tower.intersects(x, y);
    }

    public void updateData() {
        tower.width = Const.TOWER_WH;
        tower.height = Const.TOWER_WH;
        // The tower sits at a fixed offset plus a sixth of the slot width. It is raised a quarter
        // tower size off the vertical center.
        tower.x = this.x + (Const.TOWER_IMAGE_WH - Const.TOWER_WH) / 2 + width / 6;
        tower.y = this.y + (height - tower.height) / 2 - Const.TOWER_WH / 4;
        tower.updateGraphics();
        // The badge is right-aligned to the slot. Its y uses 0.7 of the badge height, truncated to
        // an int.
        mx = this.x + width - TextureManager.shopMoneyBg.width;
        my = this.y + height - (int) (TextureManager.shopMoneyBg.height * 0.7) + TextureManager.shopMoneyBg.height;

        shopBullet = new GameObject();
        TextureParams bulletParams = null;

        // The price is laid out once here, so a later price change shows only after updateData
        // runs again.
        cachedFont = new BitmapFontCache(font);
        String sPrice = String.valueOf(tower.getPrice());
        // Centers the price string in the badge width, plus half a space width.
        float spx = mx + font.getSpaceWidth() / 2 +
                (TextureManager.shopMoneyBg.width - font.getBounds(sPrice).width) / 2;
        float spy = MathUtils.transY(my + (TextureManager.shopMoneyBg.height - font.getCapHeight()) / 2 - font.getAscent() / 3 - TextureManager.shopMoneyBg.height);
        cachedFont.setText(sPrice, spx, spy);

        switch (tower.type) {
            case STANDART:
                bulletParams = TextureManager.shopBulletStandard;
                break;
            case SLOW:
                bulletParams = TextureManager.shopBulletSlow;
                break;
            case FAST:
                bulletParams = TextureManager.shopBulletFast;
                break;
            case HEAVY:
                bulletParams = TextureManager.shopBulletHeavy;
                break;
            default:
                break;
        }

        // The preview is shifted by a quarter of its own size on each axis from the slot's origin.
        shopBullet.textureRegion = bulletParams.texReg;
        shopBullet.width = bulletParams.width;
        shopBullet.height = bulletParams.height;
        shopBullet.y = y - shopBullet.height / 4;
        shopBullet.x = x - shopBullet.width / 4;
    }

}
