/*
 * Draws wrapped text over a nine-patch background sized to fit it.
 */
package brilatia.reznic.net.utils;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class TextDrawer 
{
	public static BitmapFont.TextBounds drawTextWithBg(String text, NinePatch bg, BitmapFont font, SpriteBatch batch, int x, int y, int wrapWidth, int padding)
	{
		// Text is measured at wrapWidth less padding. If text height plus padding is below the
		// patch's minimum, as with 20 + 10 against 50, the box grows to 50 and the text is raised
		// by the gap of 20.
		BitmapFont.TextBounds tb = font.getWrappedBounds(text, wrapWidth - padding);
				
		float h = tb.height + padding;
		int zpad = 0;
		if (h < bg.getTotalHeight())
		{			
			h = bg.getTotalHeight();			
			zpad = (int)Math.abs((tb.height + padding) - bg.getTotalHeight());
		}
		
		bg.draw(batch, x, y - tb.height, wrapWidth, h);
		font.drawWrapped(batch, text, x + padding/2, y + zpad + padding/2, wrapWidth - padding);
		
		return tb;
	}
}
