/*
 * Wraps a libGDX Animation with its own wall-clock timing: start or the first getKeyFrame() call
 * records stateTime in milliseconds, and each timed lookup turns elapsed time into a frame,
 * wrapping past the last one. Once isFinish reports the sequence has played through, each further
 * timed lookup calls the responder's onFinish. An int argument picks a frame by position instead,
 * and getKeyFrameByIndex passes the stored index that way.
 */
package brilatia.reznic.net.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

public class Anim <T extends TextureRegion> extends Animation
{
    public static interface AnimResponder
    {
        void onFinish();
    }

    final List<T> keyFram;
    private int index;
    private AnimResponder responder;
    private long stateTime;

    public Anim(float frameDuration, List<T> keyFrames)
    {
        super(frameDuration, keyFrames.toArray(new TextureRegion[0]));
        keyFram = keyFrames;
    }

    public void setResponder(AnimResponder responder)
    {
        this.responder = responder;
    }

    public void start()
    {
        stateTime = System.currentTimeMillis();
    }

    public T getKeyFrameByIndex()
    {
        return getKeyFrame(index);
    }

    public T getKeyFrame(int frame)
    {
        // Any index outside 1 to size - 1, negatives included, falls back to frame 0.
        return  (frame > 0 && frame < keyFram.size()) ?  keyFram.get(frame) : keyFram.get(0);
    }

    public T getKeyFrame()
    {
        if(stateTime == 0)
        {
            stateTime = System.currentTimeMillis();
        }
        return getKeyFrame(stateTime);
    }

    public T getKeyFrame(long startTime)
    {
        float time = (System.currentTimeMillis() - startTime) / 1000.f;
        // For example, 1250 ms elapsed with frameDuration 0.2 gives 6.25, which truncates to 6,
        // and with 4 frames 6 % 4 selects frame 2.
        int frameNumber = (int)(time / frameDuration);
        frameNumber = frameNumber % keyFram.size();

        if(responder != null && isFinish())
        {
            responder.onFinish();
        }

        return keyFram.get(frameNumber);
    }

    public boolean isFinish()
    {
        // Compares milliseconds; frameDuration is in seconds, so each frame length is multiplied by
        // 1000.
        return System.currentTimeMillis() - stateTime - frameDuration * 1000 > frameDuration * 1000 * keyFram.size();
    }

    public  int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    public String toString()
    {
        return " keyFrames " + keyFram + " index " + index;
    }
}
