/*
 * Keeps one shared list of bullets and runs their per-frame lifecycle. update tests each live
 * bullet against the enemies, applies any blast to neighbours of the enemy it hit, and advances
 * the bullet. It then purges the bullets that are no longer alive, and draw renders only live
 * ones. getBullets returns the list field itself, so callers work on the same instance.
 */
package brilatia.reznic.net.managers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import brilatia.reznic.net.objects.Bullet;
import brilatia.reznic.net.objects.Enemy;
import brilatia.reznic.net.utils.Const;

public class BulletsManager
{
    private static final BulletsManager instance = new BulletsManager();
    private ArrayList<Bullet> bullets = new ArrayList<Bullet>();

    private BulletsManager()
    {
        bullets.clear();
    }

    public static BulletsManager getInstance()
    {
        return instance;
    }

    public void addBullet(Bullet bullet)
    {
        bullets.add(bullet);
    }


    public void draw(SpriteBatch batch)
    {
        if(!bullets.isEmpty())
        {
            for(Bullet b : bullets)
            {
                if(b.isAlive())
                {
                    b.draw(batch);
                }
            }
        }
    }

    public void update(float timeElapsed, List<Enemy> enemies)
    {
        if(!bullets.isEmpty())
        {
            // Each live bullet strikes at most one enemy per update, because the first live enemy
            // in list order that reports a hit ends the scan.
            for (Bullet bullet : bullets)
            {
                if (bullet.isAlive())
                {
                    for (Enemy enemy: enemies)
                    {
                        if (enemy.isAlive())
                        {
                            if (enemy.isShot(bullet))
                            {
                                //Bullet blast
                                if (bullet.getAreaOfEffect() != 0)
                                {
                                    // The blast box is centred on the hit enemy and reaches aoe
                                    // times its size each way; for example, a 50-wide enemy with
                                    // aoe 1.5 gives wFactor 75 and a box 150 wide.
                                    float aoe = bullet.getAreaOfEffect();
                                    Rectangle rect = new Rectangle();
                                    float wFactor = enemy.width * aoe;
                                    float hFactor = enemy.height * aoe;
                                    rect.setX(enemy.getCenter().x - wFactor);
                                    rect.setY(enemy.getCenter().y - hFactor);
                                    rect.setWidth(wFactor * 2);
                                    rect.setHeight(hFactor * 2);

                                    for (Enemy en : enemies)
                                    {
                                        if (en != enemy)
                                        {
                                            // libGDX Rectangle.contains(Rectangle) needs the whole
                                            // bounds inside the box, so enemies only partly
                                            // covered are not affected. The directly hit enemy is
                                            // skipped, and parent types other than HEAVY and SLOW
                                            // add no blast effect.
                                            if (rect.contains(en.bounds()))
                                            {
                                                if (bullet.getParrentType() == Const.TOWER_TYPE.HEAVY)
                                                {
                                                    en.decreaseLife(bullet, false);
                                                }
                                                else if(bullet.getParrentType() == Const.TOWER_TYPE.SLOW)
                                                {
                                                    en.applySlowDebuff(bullet);
                                                }
                                            }
                                        }
                                    }
                                }

                                bullet.startBoom();
                                break;
                            }
                        }
                    }
                    // Movement runs after the hit check, including in the update where the bullet
                    // hit.
                    bullet.update(timeElapsed);
                }
            }
            // Dead bullets are dropped only after the loop, because removing from the list inside
            // a for-each would throw ConcurrentModificationException.
            deleteBullets();
        }
    }

    private void deleteBullets()
    {
        Iterator<Bullet> iterator = bullets.iterator();
        while (iterator.hasNext()){
            if(!iterator.next().isAlive())
                iterator.remove();
        }
    }

    public void clear()
    {
        bullets.clear();
    }

    public ArrayList<Bullet> getBullets()
    {
        return bullets;
    }
}
