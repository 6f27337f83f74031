/*
 * Wraps a region as a nine-patch with the given edge insets and records the patch's total size as
 * its width and height.
 */
package brilatia.reznic.net.textures;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureNineParams 
{
	public int width;
	public int height;
	public NinePatch texture;
	
	public TextureNineParams(TextureRegion texReg, int left, int right, int top, int bottom)
	{
		texture = new NinePatch(texReg, left, right, top, bottom);
		// The total sizes are floats and are truncated to whole pixels, so 40.6 becomes 40;
		// toString reports them as TextureNineParams size[w x h].
		height = (int)texture.getTotalHeight();
		width = (int)texture.getTotalWidth();
	}
	
	@Override
	public String toString() 
	{
		StringBuilder buf = new StringBuilder();
		buf.append(TextureNineParams.class.getSimpleName());
		buf.append(" ");
		buf.append("size");
		buf.append("[");
		buf.append(width);
		buf.append(" x ");
		buf.append(height);
		buf.append("]");
		
		return buf.toString();
	}	
}
