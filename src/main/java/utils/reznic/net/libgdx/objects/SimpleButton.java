/*
 * A GameObject that works as a two-state button. A touch inside its bounds marks it pressed, and a
 * later release inside it reports a click to the listener. While pressed it draws pressedTexture
 * if set, otherwise the normal texture. It then draws any cached text label on top.
 */
package utils.reznic.net.libgdx.objects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import utils.reznic.net.Utils;
import utils.reznic.net.utils.MathUtils;

public class SimpleButton extends GameObject {

	public interface IClickListeren {

		public void onDownPressed(SimpleButton button);

		public void onClicked(SimpleButton button);

	}

	private IClickListeren clickListener;
	public TextureRegion pressedTexture;
	private BitmapFontCache font;
	private String text = null;
	
	public boolean downPressed = false;

	public SimpleButton(TextureRegion normal, TextureRegion pressed) {
		textureRegion = normal;
		pressedTexture = pressed;
	}

	public SimpleButton() {
		this(null, null);
	}

	/**
	 * Returns whether the point is inside, but marks the button pressed only when a listener is
	 * set. Without one, downPressed stays false, so no later click can fire.
	 */
	public boolean onDownPressed(float x, float y) {
		boolean inside = true;
		if (intersects((int) x, (int) y)) {
			if (clickListener != null) {
				this.downPressed = true;
				clickListener.onDownPressed(this);
			}
		} else
			inside = false;
		return inside;

	}

	public boolean onUpPressed(float x, float y) {
		boolean clicked = false;
		// A click needs an earlier down on this button and a release inside it. Any release resets
		// downPressed, so dragging off the button cancels the click.
		if (intersects((int) x, (int) y) && this.downPressed) {
			if (clickListener != null) {
				clickListener.onClicked(this);
			}
			this.downPressed = false;
			clicked = true;
		} else
			this.downPressed = false;
		return clicked;
	}
	
	@Override
	public void draw(SpriteBatch batch)
	{
		if(downPressed){
			if (pressedTexture != null)
			{
				batch.draw(pressedTexture, x, MathUtils.transY(y, height), width, height);
			}
			else
			{
				super.draw(batch);
			}
		}
		else
		{
			super.draw(batch);
		}
		if(text != null)
		{
			// The label takes the batch's current colour, so tinting or alpha set on the batch
			// also applies to the text.
			font.setColor(batch.getColor());
			font.draw(batch);
		}
	}

	public void setNormalTexture(TextureRegion normalTexture) {
		this.textureRegion = normalTexture;
	}

	public void setPressedTexture(TextureRegion pressedTexture) {
		this.pressedTexture = pressedTexture;
	}

	public void setClickListener(IClickListeren clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append("(SimBut)");
		buf.append("xy[").append((int)x).append("x").append((int)y);
		buf.append("] wh[").append(width).append("x").append(height);
		buf.append("] down[").append(downPressed);
		buf.append("]");
		return buf.toString();
	}

	public void setText(String _text, BitmapFont _font) {

		// The cache is rebuilt only when no text is set yet or the text differs. Its position
		// comes from the current x, y, width and height, so moving the button afterwards leaves
		// unchanged text where it was.
		if (!Utils.isNotEmpty(text) || !text.contentEquals(_text)) {
			text = _text;
			BitmapFont.TextBounds bounds = _font.getBounds(text);
			// Centres horizontally: x 100, width 200 and text width 80 give textX 160.
			float textX = x + (width - bounds.width) / 2;
			// The vertical centre is worked out top-down, raised by half the font ascent, then
			// converted to bottom-up y with transY.
			float textY = MathUtils.transY(y + (height - bounds.height) / 2 - (_font.getAscent() / 2));
			font = new BitmapFontCache(_font);
			font.setText(text, textX, textY);
		}
	}
}
