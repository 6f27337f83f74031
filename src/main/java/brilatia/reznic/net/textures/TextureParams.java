/*
 * Holds a texture region with the size it is drawn at; EnemyTextures extends it and fills only
 * texReg.
 */
package brilatia.reznic.net.textures;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureParams 
{
	public int width;
	public int height;
	public TextureRegion texReg;
	
	public TextureParams()
	{		
	}
	
	public TextureParams(TextureRegion texture)
	{
		// The size defaults to 1 x 1 when only the region is given, while the no-argument
		// constructor leaves width and height at 0 and texReg null.
		this(texture, 1, 1);
	}
	
	public TextureParams(TextureRegion texture, int width, int height)
	{
		this.texReg = texture;
		this.height = height;
		this.width = width;
	}
	
	@Override
	public String toString() 
	{
		StringBuilder buf = new StringBuilder();
		buf.append(TextureParams.class.getSimpleName());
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
