/*
 * Draws a tutorial arrow that bobs by up to 10 units: rotated 90 degrees and moving on x for
 * RIGHT, or unrotated and moving on y for DOWN. The two-argument draw takes the current frame from
 * the TextureManager.tutorialArrowRight animation, positions it, and advances a float phase
 * counter by the frame delta.
 */
package brilatia.reznic.net.animation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.textures.TextureAnimParams;
import brilatia.reznic.net.utils.Const;

import utils.reznic.net.libgdx.objects.GameObject;
import utils.reznic.net.utils.MathUtils;

public class TutorialArrowAnim extends GameObject
{
    private TextureAnimParams<Sprite> param;
    private Const.DIRECTION direction;

    private float index = 0;

    public TutorialArrowAnim(TextureAnimParams<Sprite> param)
    {
        setParam(param, Const.DIRECTION.RIGHT);
    }

    @Override
    public void draw(SpriteBatch batch)
    {
        throw  new NullPointerException("fac");
    }

    public void draw (SpriteBatch batch, float deltaTime)
    {
        Sprite sp = TextureManager.tutorialArrowRight.anim.getKeyFrame();

        if(direction == Const.DIRECTION.RIGHT)
        {
            sp.setRotation(90);
            // The phase makes a triangle wave. In even tens the offset climbs as index % 10, and
            // in odd tens it falls as 10 - index % 10; for example, index 13.5 lies in odd ten 1
            // and gives 6.5.
            if(((int)index / 10) % 2 == 0)
            {
                sp.setPosition(x + index % 10, MathUtils.transY(y, height));
            }
            else
            {
                sp.setPosition(x + 10 - index % 10, MathUtils.transY(y, height));
            }
        }
        else if(direction == Const.DIRECTION.DOWN)
        {
            sp.setRotation(0);
            if(((int)index / 10) % 2 == 0)
            {
                sp.setPosition(x , MathUtils.transY(y + index % 10, height));
            }
            else
            {
                sp.setPosition(x , MathUtils.transY(y + 10 - index % 10, height));
            }
        }

        // At 15 units a second, one out-and-back cycle of 20 units takes about 1.33 seconds.
        index += 15f * deltaTime;

        sp.draw(batch);
    }

    public void setDirection(Const.DIRECTION dir)
    {
        direction = dir;
    }

    public void setParam(TextureAnimParams<Sprite> param, Const.DIRECTION dir)
    {
        this.param = param;
        direction = dir;
        width = param.width;
        height = param.height;
    }

    public void startAnim()
    {
        param.anim.start();
    }
}
