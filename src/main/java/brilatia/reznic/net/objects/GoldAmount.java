/*
 * Draws the gold counter: a nine-patch background, a cached text of the amount, and the money icon
 * on top. The moneyBkg fields must be set before updateGoldAmount, because the text position is
 * computed from them when the amount changes.
 */
package brilatia.reznic.net.objects;

import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.textures.TextureParams;

import utils.reznic.net.libgdx.objects.GameObject;
import utils.reznic.net.utils.MathUtils;

public class GoldAmount extends GameObject {

    /**
     * The first update with any value other than this one builds the text.
     */
    private int goldAmount = -1010;
	private NinePatch background;
	public float moneyBkgWidht;
	public float moneyBkgHeight;
	public float moneyBkgX;
	public float moneyBkgY;
	private BitmapFontCache cashedText;
	
	public GoldAmount(NinePatch background, TextureParams money) {
		this.background = background;
		this.textureRegion = money.texReg;
		width = money.width;
		height = money.height;
		
		cashedText = new BitmapFontCache(TextureManager.font);
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		// draw background
		background.draw(batch, moneyBkgX, MathUtils.transY(moneyBkgY, moneyBkgHeight), moneyBkgWidht, moneyBkgHeight);
		// draw text
		cashedText.draw(batch);
		// draw money image
		super.draw(batch);
	}
	
	public void updateGoldAmount(int gold) {
		// Text is only laid out again when the amount changes, so repeated calls with the same
		// value cost nothing.
		if (goldAmount != gold) {
			goldAmount = gold;
			
			String str = String.valueOf(gold);
			
			float textH = cashedText.getFont().getCapHeight();
			// Centers the text vertically in the background using cap height and ascent, then
			// converts the result with transY.
			int y = (int) MathUtils.transY(moneyBkgY + (moneyBkgHeight-textH-cashedText.getFont().getAscent())/2);
			cashedText.setText(str, moneyBkgX + (moneyBkgWidht-cashedText.getFont().getBounds(str).width)/2, y);
		}
	}
}
