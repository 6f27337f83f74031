/*
 * Keeps the enemies of the current wave, spawns them from Config wave data and, each frame, steers
 * those that have reached the tower grid around the fighting towers before letting them advance.
 * The owning GameManager passes the tower grid into update and receives kill and escape callbacks
 * through the IEnemyResponder given at construction. The active flag ties the calls together:
 * startWave runs only while inactive, update moves enemies only while active, and waveComplete
 * clears the flag once the list is empty so the next wave can start.
 */
package brilatia.reznic.net.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import brilatia.reznic.net.interfaces.IEnemyResponder;
import brilatia.reznic.net.objects.Enemy;
import brilatia.reznic.net.objects.Tower;
import brilatia.reznic.net.utils.Const;

import utils.reznic.net.Utils;
import utils.reznic.net.objects.Point;

public class EnemyManager {

    /**
     * Static, so one count is shared by all instances; init does not reset it, and each
     * generateWaveEnemies call adds one.
     */
    public static int currentWave = 0;

    private ArrayList<Enemy> enemies = new ArrayList<Enemy>();
    public boolean active = true;
    private IEnemyResponder responder;

    public EnemyManager(IEnemyResponder responder) {
        this.responder = responder;
    }

    public void init() {
        active = false;
        enemies.clear();
    }

    public void addEnemy(Enemy e) {
        enemies.add(e);
    }

    /**
     * Scans the first index of fightingTowers from its highest value down, checking only the last
     * slot of the second index, and returns the right edge of the first occupied cell. Example:
     * with FIGHTING_TOWER_X 0, TOWER_WH 65 and the highest occupied first index 2, the result is 0
     * + 3 * 65 = 195; with none occupied it is 0.
     */
    public int getLastTowerX(GameManager gm) {
        int res = 0;
        for (int i = Const.FIGTH_TOWER_CELL_WH - 1; i >= 0; i--) {
            if (gm.towerManager.fightingTowers[i][Const.FIGTH_TOWER_CELL_WH - 1] != null) {
                res = Const.FIGHTING_TOWER_X + (i + 1) * Const.TOWER_WH;
                break;
            }
        }
        return res;
    }

    public void update(float timeElapsed, GameManager gm) {
        if (active) {
            // Computed once per frame; enemies at or left of this x get steered, the rest only
            // advance.
            final int lastTower = getLastTowerX(gm);
            for (Enemy enemy : enemies) {

                if (enemy.x <= lastTower) {

                    int enW = enemy.width;
                    int enH = enemy.height;

                    // Each case probes a one-frame move with moveVirtual and only changes the
                    // direction; the actual step is taken by enemy.update below.
                    switch (enemy.getMoveDirection()) {
                    case UP: {
                        Point enm = enemy.moveVirtual(timeElapsed,
                                Const.DIRECTION.LEFT);
                        boolean move = intersectFigthTower(
                                gm.towerManager.fightingTowers, enm.x, enm.y, enW,
                                enH);
                        if (!move) {
                            enemy.setMoveDirection(Const.DIRECTION.LEFT);
                        }
                        break;
                    }

                    case DOWN: {
                        Point env = enemy.moveVirtual(timeElapsed,
                                Const.DIRECTION.DOWN);
                        final boolean intersect = intersectFigthTower(
                                gm.towerManager.fightingTowers, env.x, env.y, enW,
                                enH);
                        if (intersect) {
                            enemy.setMoveDirection(Const.DIRECTION.LEFT);
                        } else {
                            if (enemy.y + enH > Const.FIGHTING_TOWER_BOTTOM_Y) {
                                enemy.y = Const.FIGHTING_TOWER_BOTTOM_Y - enH;
                                enemy.setMoveDirection(Const.DIRECTION.LEFT);
                            }
                        }
                        break;
                    }

                    case LEFT: {
                        // Here move holds whether the probe hits a tower: a hit turns the enemy
                        // up, otherwise it turns down when a downward probe is free and stays
                        // above the bottom line.
                        Point enm = enemy.moveVirtual(timeElapsed);
                        boolean move = intersectFigthTower(
                                gm.towerManager.fightingTowers, enm.x, enm.y, enW,
                                enH);
                        if (move) {
                            enemy.setMoveDirection(Const.DIRECTION.UP);
                        } else {
                            Point env = enemy.moveVirtual(timeElapsed,
                                    Const.DIRECTION.DOWN);
                            move = !intersectFigthTower(
                                    gm.towerManager.fightingTowers, env.x, env.y,
                                    enW, enH);
                            if (move && env.y + enH < Const.FIGHTING_TOWER_BOTTOM_Y) {
                                enemy.setMoveDirection(Const.DIRECTION.DOWN);
                            }
                        }
                        break;
                    }
                    }

                }
                enemy.update(timeElapsed);
            }

        }
        // Runs even when inactive, so dead and escaped enemies are still reported and removed.
        clearEnemy();
    }

    private boolean intersectFigthTower(Tower[][] ft, int x, int y,
            int w, int h) {
        for (Tower[] towers : ft) {
            for (Tower tower : towers) {
                if (tower != null && tower.intersects(x, y, w, h)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes enemies no longer alive, reporting escaped ones first. An enemy flagged dead but
     * still alive stays listed and triggers onEnemyKill while its gold is not -1;
     * GameManager.onEnemyKill sets it to -1, so the reward is paid once.
     */
    private void clearEnemy() {
        for (Iterator<Enemy> iterator = enemies.iterator(); iterator.hasNext();) {
            final Enemy en = iterator.next();
            if (!en.isAlive()) {
                if (en.isEscaped()) {
                    responder.onEnemyEscaped(en);
                }
                iterator.remove();
                continue;
            }

            if (en.dead && en.getGold() != -1) {
                responder.onEnemyKill(en);
            }
        }
    }

    /**
     * Returns true when no wave runs; during a wave it returns true only once the list is empty,
     * and then clears active.
     */
    public boolean waveComplete() {
        boolean complete = true;
        if (active) {
            if (enemies.isEmpty()) {
                active = false;
            } else {
                complete = false;
            }
        }
        return complete;
    }

    /**
     * The wave counter rises before parsing, so it advances even if parsing fails. Index i of the
     * parsed array counts enemies of type i + 1. An IOException is logged and swallowed, keeping
     * enemies already added.
     */
    public void generateWaveEnemies() {
        incWaveCount();
        try {
            final int[] enemyTypes = Config.getInstance().parseWaveInfo();
            if (enemyTypes != null) {
                for (int i = 0; i < Const.TOTAL_ENEMY_TYPES; i++) {
                    final int totalEnemies = enemyTypes[i];
                    if (totalEnemies > 0) {
                        for (int j = 0; j < totalEnemies; j++) {
                            final Enemy en = new Enemy(Const.ENEMY_TYPE
                                    .getEnemyTypeByInt(i + 1));
                            Config.getInstance().getEnemyInfo(en);
                            en.updateGraphics(en.getEnemyType());
                            // Enemies start past the right screen edge, spread by a random offset
                            // scaled by width times group size, and sit on the bottom line with a
                            // small random lift.
                            en.x = Gdx.graphics.getWidth()
                                    + Utils.getRandomInt(en.width
                                            * totalEnemies);
                            en.y = Const.FIGHTING_TOWER_BOTTOM_Y - en.height - Utils.getRandomInt(5);
                            enemies.add(en);
                        }
                    }
                }
                Utils.LOG.d(getClass(), "STAN " + enemyTypes[0]);
                Utils.LOG.d(getClass(), "FAST " + enemyTypes[1]);
                Utils.LOG.d(getClass(), "SLOW " + enemyTypes[2]);
                Utils.LOG.d(getClass(), "HEAV " + enemyTypes[3]);
            } else {
                Utils.LOG.d(getClass(), "enemyTypes == null");
            }
        } catch (IOException e) {
            Utils.LOG.e(getClass(), e, "IOException ");
        }
    }

    public ArrayList<Enemy> getEnemies() {
        return enemies;
    }


    public void startWave() {
        if (!active) {
            active = true;
            generateWaveEnemies();
            Utils.LOG.d(getClass(), "start Wave: " + currentWave);
        }
    }

    public void incWaveCount() {
        currentWave++;
    }

    void draw(SpriteBatch batch) {
        for (Enemy enemy : enemies) {
            enemy.draw(batch);
        }
    }
}
