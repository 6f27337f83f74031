/*
 * Checks that a bullet added to the shared BulletsManager stays alive and moves toward its
 * destination over two 0.2-second updates. Three 50 by 50 enemies sit at x 320, 370 and 420, with
 * y 380.
 */
package brilatia.reznic.net.managers;

import java.util.ArrayList;

import brilatia.reznic.net.Defence;
import brilatia.reznic.net.DesktopStarter;
import brilatia.reznic.net.objects.Bullet;
import brilatia.reznic.net.objects.Enemy;
import brilatia.reznic.net.utils.Const;

import org.junit.Assert;
import org.junit.Test;

import utils.reznic.net.objects.Point;

public class BulletsManagerTest
{
    @Test
    public void testAddBullet()
    {
        //given: the screen size Defence.resize sets at start
        new Defence(new DesktopStarter()).resize(800, 480);
        // The manager is a process-wide singleton, so any bullets other tests leave behind stay in
        // its list.
        BulletsManager instace = BulletsManager.getInstance();

        ArrayList<Enemy> enemies = new ArrayList<Enemy>();

        for(int i = 0;  i < 3; i++)
        {
            Enemy en = new Enemy();
            en.setEnemyType(Const.ENEMY_TYPE.STANDART);
            en.x = 320 + 50 * i;
            en.y = 380;
            en.width = 50;
            en.height = 50;

            enemies.add(en);
        }

        Bullet b = new Bullet();

        b.x = 150;
        b.y = 150;

        b.setInitX(150);
        b.setInitY(150);

        b.setDestPoint(new Point(320,320));

        b.width = 16;
        b.height = 16;

        //when
        instace.addBullet(b);

        //then
        Assert.assertTrue(b.isAlive());
        Assert.assertEquals(150.0, b.x, 0.1f);
        Assert.assertEquals(150.0, b.y, 0.1f);

        //when
        instace.update(0.2f, enemies);

        //then: 110 units (550 a second) along the line from (150, 150) toward (320 - 8, 320 - 8)
        Assert.assertEquals(227.8, b.x, 1);
        // The path is diagonal, so each axis gets 110 / √2 ≈ 77.8, giving 150 + 77.8 = 227.8.
        Assert.assertEquals(227.8, b.y, 1);

        //when
        instace.update(0.2f, enemies);

        //then
        Assert.assertEquals(305.6, b.x, 1);
        // A second step adds another 77.8 on each axis, reaching 305.6, which is still short of
        // 312.
        Assert.assertEquals(305.6, b.y, 1);

    }
}
