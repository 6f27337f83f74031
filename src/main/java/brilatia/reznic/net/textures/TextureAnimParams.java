/*
 * Pairs an animation with the size it is drawn at.
 */
package brilatia.reznic.net.textures;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import brilatia.reznic.net.animation.Anim;

public class TextureAnimParams <T extends TextureRegion>
{
	public int width;
	public int height;
	public Anim<T> anim;
	
	public TextureAnimParams()
	{		
	}
	
	public TextureAnimParams(Anim<T> anim)
	{
		// The size defaults to 1 x 1 when only the animation is given.
		this(anim, 1, 1);
	}
	
	public TextureAnimParams(Anim<T> anim, int width, int height)
	{
		this.anim = anim;
		this.height = height;
		this.width = width;		
	}
	
	@Override
	public TextureAnimParams<T> clone() 
	{
		// The copy shares the same Anim object, so starting it or setting its responder affects
		// the original too; only the size fields are separate.
		TextureAnimParams<T> tap = new TextureAnimParams<T>();
		tap.anim = anim;
		tap.width = width;
		tap.height = height;
		return tap;
	}
	
	@Override
	public String toString() 
	{
		StringBuilder buf = new StringBuilder();
		buf.append(TextureAnimParams.class.getSimpleName());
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
