/*
 * Moves one looping animated sprite in a straight line. start places its current point and has the
 * Tween Engine interpolate that point toward a destination. draw adds each frame delta to the
 * animation clock and draws the looping frame at the point. The bird only moves while the
 * TweenManager passed to start is being updated.
 */
package brilatia.reznic.net.animation;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import utils.reznic.net.Utils;
import utils.reznic.net.objects.Point;
import utils.reznic.net.utils.MathUtils;

public class BirdAnimation
{
    float time = 0f;
    public Point current = new Point();
    private Animation anim;

    public BirdAnimation(Animation animation)
    {
        anim = animation;
    }

    public void draw (SpriteBatch batch, float delta)
    {
        time += delta;
        TextureRegion reg = anim.getKeyFrame(time, true);
        if(reg != null)
        {
            batch.draw(reg, current.x, MathUtils.transY(current.y));
        }
    }

    public void start(Point start, Point dest, TweenManager tweenManager)
    {
        current.x = start.x;
        current.y = start.y;

        Tween.registerAccessor(BirdAnimation.class, new TweenAccessor<BirdAnimation>()
        {
            @Override
            public int getValues(BirdAnimation target, int tweenType, float[] returnValues)
            {
                returnValues[0] = target.current.x;
                returnValues[1] = target.current.y;

                return 2;
            }

            @Override
            public void setValues(BirdAnimation target, int tweenType, float[] newValues)
            {
                // Tweened floats are cast to int, so the position advances in whole steps.
                target.current.x = (int) newValues[0];
                target.current.y = (int) newValues[1];
            }
        });

        // The duration is 50000 plus a random extra from Utils.getRandomInt(20000), so each bird
        // travels at its own pace. The accessor ignores tween type 0.
        Tween.to(this, 0, 50000 + Utils.getRandomInt(20000)).target(dest.x, dest.y).start(tweenManager);
    }

    public boolean contains(Rectangle rectangles)
    {
        return rectangles.contains(current.x, current.y);
    }
}
