/*
 * Checks that TowerManager.getTowerFightingPosition maps screen points inside the fighting grid to
 * cell indices and points outside it to (-1, -1).
 */
package brilatia.reznic.net.managers;

import brilatia.reznic.net.utils.Const;

import org.junit.Assert;
import org.junit.Test;

import utils.reznic.net.objects.Point;

public class GameManagerTest {


    @Test
    public void testGetTowerFightingPosition() {
        // These Const fields are static, so the layout set here stays for later code in the same
        // JVM; the grid top is 480 - 65 * 5 = 155.
        Const.TOWER_WH = 65;
        Const.FIGHTING_TOWER_X = 0;
        Const.FIGHTING_TOWER_BOTTOM_Y = 480;
        Const.FIGHTING_TOWER_Y = Const.FIGHTING_TOWER_BOTTOM_Y - Const.TOWER_WH * 5;

        System.out.println("getTowerFightingPosition at " + Const.FIGHTING_TOWER_Y);

        GameManager instance = new GameManager(null);
        // Points above y 155, left of x 0 or below the grid give (-1, -1).
        Assert.assertEquals(new Point(-1, -1), instance.towerManager.getTowerFightingPosition(1, 1));
        Assert.assertEquals(new Point(-1, -1), instance.towerManager.getTowerFightingPosition(66, 1));
        Assert.assertEquals(new Point(-1, -1), instance.towerManager.getTowerFightingPosition(-1, Const.FIGHTING_TOWER_Y - 1));
        Assert.assertEquals(new Point(-1, -1), instance.towerManager.getTowerFightingPosition(325, 900));
        Assert.assertEquals(new Point(-1, -1), instance.towerManager.getTowerFightingPosition(900, 900));
        Assert.assertEquals(new Point(0, 0), instance.towerManager.getTowerFightingPosition(Const.FIGHTING_TOWER_X + 1, Const.FIGHTING_TOWER_Y));
        // Cell 1,1 starts at (65, 220), so (66, 221) falls inside it; (260, 415) is the top-left
        // corner of cell 4,4.
        Assert.assertEquals(new Point(1, 1), instance.towerManager.getTowerFightingPosition(Const.FIGHTING_TOWER_X + Const.TOWER_WH + 1,
                Const.FIGHTING_TOWER_Y + Const.TOWER_WH + 1));
        Assert.assertEquals(new Point(4, 4), instance.towerManager.getTowerFightingPosition(Const.FIGHTING_TOWER_X + Const.TOWER_WH * 4,
                Const.FIGHTING_TOWER_Y + Const.TOWER_WH * 4));
    }


}
