/*
 * Runs one game frame: moves and reaps enemies through EnemyManager, lets each ready fighting
 * tower pick a target and shoot, then advances bullets against the enemies. As the IEnemyResponder
 * handed to EnemyManager it turns kills into gold and score and escapes into lost lives, ending
 * the game through GameScreen when lives reach zero. Gold is a static field, so it is shared by
 * every instance.
 */
package brilatia.reznic.net.managers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import brilatia.reznic.net.interfaces.IEnemyResponder;
import brilatia.reznic.net.objects.Enemy;
import brilatia.reznic.net.objects.Tower;
import brilatia.reznic.net.screens.GameScreen;
import brilatia.reznic.net.utils.Const;

import utils.reznic.net.Constants;
import utils.reznic.net.objects.Point;

public class GameManager implements IEnemyResponder {


    public static int gold;


    private ComparatorX comparatorX;
    private ComparatorY comparatorY;

    private int lifes;
    public int score;

    private BulletsManager bulletsManager = BulletsManager.getInstance();
    public EnemyManager enemyManager = new EnemyManager(this);
    public TowerManager towerManager = new TowerManager(this);

    private GameScreen gameScreen;

    public GameManager(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }


    /**
     * Clears bullets, towers and enemies; lives and gold are left as they are.
     */
    public void init() {
        bulletsManager.clear();
        towerManager.init();
        enemyManager.init();
    }


    public void update(float timeElapsed) {
        enemyManager.update(timeElapsed, this);
        // Copy of the enemies not flagged dead, so the sorting below does not reorder
        // EnemyManager's own list.
        final ArrayList<Enemy> enemies = new ArrayList<>();
        for (Enemy en : enemyManager.getEnemies()) {
            if (!en.dead) {
                enemies.add(en);
            }
        }

        if (!enemies.isEmpty()) {
            for (Tower[] tArray : towerManager.fightingTowers) {
                for (Tower tower : tArray) {
                    if (tower != null && tower.canShot()) {
                        final Point towerCenter = tower.getCenter();
                        for (Enemy enemy : enemies) {
                            if (enemy.isAlive()) {
                                enemy.distance = towerCenter.distance(enemy.getCenter());
                            }
                        }
                        final Point destPoint = new Point();

                        // Collections.sort is stable, so after the second sort enemies that
                        // compare equal keep the order from the first.
                        Collections.sort(enemies, comparatorX);
                        Collections.sort(enemies, comparatorY);
                        // Picks the first enemy in sorted order the tower can hit; enemies right
                        // of the tower are aimed at their center, others at their left edge at
                        // center height.
                        for (Enemy en : enemies) {
                            if(!tower.canShot(en.x, en.y)){
                                continue;
                            }
                            if(en.x > tower.x){
                                destPoint.setLocation(en.getCenter());
                            } else {
                                destPoint.setLocation(en.x, en.getCenter().y);
                            }
                            break;
                        }

                        // A zero x or y is treated as no target, so the tower does not fire.
                        if (destPoint.x != 0 && destPoint.y != 0) {
                            tower.setDestPoint(destPoint);
                            tower.startShot();
                        }
                    }
                }
            }
        }
        // Bullets get the full list, including enemies flagged dead.
        bulletsManager.update(timeElapsed, enemyManager.getEnemies());
    }


    /**
     * Gold is checked first, so the tower manager is not asked to place an unaffordable tower;
     * gold drops only when placement succeeds, e.g. 100 gold and price 40 leave 60.
     */
    public boolean addFightingTower(Tower tower, int screenX, int screenY) {
        boolean added = false;
        if ((GameManager.gold >= tower.getPrice()) && towerManager.addFightingTower(tower, screenX, screenY)) {
            decGold(tower.getPrice());
            added = true;
        }
        return added;
    }


    public void draw(SpriteBatch batch) {
        towerManager.draw(batch);
        bulletsManager.draw(batch);
        enemyManager.draw(batch);
    }


    @Override
    public void onEnemyKill(Enemy enemy) {
        // The enemy's gold is added to both gold and score, then set to -1, which
        // EnemyManager.clearEnemy reads as already paid.
        gold += enemy.getGold();
        score += enemy.getGold();
        enemy.setGold(-1);
    }

    @Override
    public void onEnemyEscaped(Enemy enemy) {
        SoundManager.playSound(SoundManager.SOUNDS.FISH_DEAD);
        WaterManager.killFish();
        // Game over fires only on the decrement that lands exactly on zero.
        synchronized (this) {
            lifes--;
            if (lifes == 0) {
                gameScreen.changeGameState(Constants.GAME_STATE.GAME_OVER);
            }
        }
    }

    public int getLifes() {
        return lifes;
    }

    public void setLifes(int lifes) {
        this.lifes = lifes;
    }


    public void decGold(int value) {
        gold -= value;
    }


    private class ComparatorX implements Comparator<Enemy> {
        @Override
        public int compare(Enemy o1, Enemy o2) {
            int i = 0;

            if (o1.x < o2.x) {
                i = -1;
            } else if (o1.x == o2.x) {
                i = 0;
            } else if (o1.x > o2.x) {
                i = 1;
            }
            return i;
        }
    }

    /**
     * Orders by y using o1's direction alone: ascending for DOWN, descending for UP, and equal for
     * any other direction.
     */
    private class ComparatorY implements Comparator<Enemy> {
        @Override
        public int compare(Enemy o1, Enemy o2) {
            if(o1.getMoveDirection() == Const.DIRECTION.DOWN){
                if (o1.y < o2.y) {
                    return -1;
                } else if (o1.y == o2.y) {
                    return 0;
                } else if (o1.y > o2.y) {
                    return 1;
                }
            } else if(o1.getMoveDirection() == Const.DIRECTION.UP){
                if (o1.y > o2.y) {
                    return -1;
                } else if (o1.y == o2.y) {
                    return 0;
                } else if (o1.y < o2.y) {
                    return 1;
                }
            }

            return 0;
        }
    }

}
