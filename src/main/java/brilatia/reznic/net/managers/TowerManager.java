/*
 * Keeps the grid of placed towers and drives placing, drawing and the tap-to-upgrade flow on it.
 * Screen touches are turned into cells by getTowerFightingPosition, which both addFightingTower
 * and getTowerFromScreen use. A cell accepts a tower only in the last row or directly on top of an
 * occupied cell, and drawFithtingTowerPosition marks exactly those empty cells. updateTower is the
 * state shared by onTouchDownPressed and cancelDrawUpgrade: a first touch selects a tower, and the
 * next touch either buys its upgrade or drops the selection.
 */
package brilatia.reznic.net.managers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import brilatia.reznic.net.objects.Tower;
import brilatia.reznic.net.utils.Const;

import utils.reznic.net.Utils;
import utils.reznic.net.libgdx.objects.GameObject;
import utils.reznic.net.objects.Point;
import utils.reznic.net.utils.MathUtils;

public class TowerManager {

    /**
     * Tower whose upgrade option is open after a first touch; null means nothing is selected, and
     * onTouchDownPressed branches on it.
     */
    private Tower updateTower;

    /**
     * Square grid of placed towers where a null cell is empty, indexed as [column][row], the same
     * order getTowerFightingPosition returns.
     */
    public final Tower[][] fightingTowers = new Tower[Const.FIGTH_TOWER_CELL_WH][Const.FIGTH_TOWER_CELL_WH]; // [x][y]

    /**
     * Used to take gold when an upgrade goes through.
     */
    private GameManager gameManager;

    public TowerManager(GameManager gameManager) {
        this.gameManager = gameManager;
    }

    /**
     * init towers
     */
    public void init() {
        // Empties every cell; updateTower is left as it is.
        for (int i = Const.FIGTH_TOWER_CELL_WH - 1; i >= 0; i--) {
            for (int j = 0; j < Const.FIGTH_TOWER_CELL_WH; j++) {
                fightingTowers[i][j] = null;
            }
        }
    }

    /**
     * draw towers in fighting places
     *
     * @param batch Graphics
     */
    public void draw(SpriteBatch batch) {
        // Visits columns from last to first and rows from first to last, skipping empty cells.
        for (int i = Const.FIGTH_TOWER_CELL_WH - 1; i >= 0; i--) {
            for (int j = 0; j < Const.FIGTH_TOWER_CELL_WH; j++) {
                Tower t = fightingTowers[i][j];
                if (t != null) {
                    t.draw(batch);
                }
            }
        }
    }

    /**
     * draw upgrade info
     *
     * @param batch Graphics
     */
    public void drawTowerUpgrade(SpriteBatch batch) {
        // Uses the same traversal as draw, so upgrade overlays are painted in the same order as
        // the towers.
        for (int i = Const.FIGTH_TOWER_CELL_WH - 1; i >= 0; i--) {
            for (int j = 0; j < Const.FIGTH_TOWER_CELL_WH; j++) {
                Tower t = fightingTowers[i][j];
                if (t != null) {
                    t.drawUpgrade(batch);
                }
            }
        }
    }

    /**
     * make upgrade tower or press on tower if it ain't already pressed
     *
     * @param x touch x
     * @param y touch y
     * @return true if the touch was handled by a tower
     */
    public boolean onTouchDownPressed(float x, float y) {
        // Stays true in the selected branch whether or not the upgrade is bought; only the
        // recursive call can turn it false.
        boolean result = true;

        if (updateTower == null) {
            // First touch: take the first tower, scanning column by column, that claims the touch
            // and is below level 4; a touched tower already at level 4 is passed over and the scan
            // goes on.
            for (Tower[] ts : fightingTowers) {
                for (Tower tower : ts) {
                    if (tower != null) {
                        if (tower.onDownPressed(x, y)) {
                            if (tower.getUpgradeLevel() < 4) {
                                SoundManager.playSound(SoundManager.SOUNDS.UPGRADE_PRESS);
                                updateTower = tower;
                                tower.startUpdateAnim();
                                updateTower.downPressed = false;
                                return result;
                            }
                        }
                    }
                }
            }

            // Reached when no tower took the touch or every one that did was already at level 4.
            return false;
        } else {
            //check is upgrade
            Utils.LOG.d(getClass(), "updateTower " + x + "x" + y + " updateRect " + updateTower.updateRect);
            // Second touch: inside the upgrade area it tries the upgrade with the current
            // GameManager.gold, and upgrade reports whether it went through.
            if (updateTower.updateRect.contains(x, y)) {
                boolean upgrade = updateTower.upgrade(GameManager.gold);
                if (upgrade) {
                    SoundManager.playSound(SoundManager.SOUNDS.UPGRADE_SUCCESS);
                    // updatePrice is read after upgrade has run, and the tower's data is reparsed
                    // from Config before its graphics are refreshed.
                    gameManager.decGold(updateTower.updatePrice);
                    Config.getInstance().parseTowerInfo(updateTower);
                    updateTower.updateGraphics();
                }
                // Bought or not, the selection ends here and the touch counts as handled.
                updateTower.state = Tower.STATE.STAY;
                updateTower.updatePressed = false;
                updateTower = null;
            } else {
                // A touch outside the upgrade area drops the selection and is handled again as a
                // first touch; because updateTower is null by then, the recursion goes at most one
                // level deep.
                updateTower.state = Tower.STATE.STAY;
                updateTower.updatePressed = false;
                updateTower = null;
                result = onTouchDownPressed(x, y);
            }
        }

        return result;
    }

    /**
     * add fighting tower
     *
     * @param tower   what tower fill add to fighting place
     * @param _x      real screen x
     * @param _y      real screen y
     * @return true if the tower was placed
     */
    public boolean addFightingTower(Tower tower, int _x, int _y) {
        // A point off the grid comes back as (-1, -1).
        Point p = getTowerFightingPosition(_x, _y);
        int x = p.x;
        int y = p.y;

        if (x < 0 || y < 0) {
            return false;
        }

        if (tower != null) {
            // set tower id
            int id = 0;
            for (Tower[] ts : fightingTowers) {
                for (Tower placed : ts) {
                    if (placed != null) {
                        if (id < placed.id) {
                            id = placed.id;
                        }
                    }
                }
            }
            tower.id = ++id;
        } else {
            return false;
        }

        if (x >= 0 && x < Const.FIGTH_TOWER_CELL_WH) {
            if (y >= 0 && y < Const.FIGTH_TOWER_CELL_WH) {
                // Only an empty cell can take a tower.
                if (fightingTowers[x][y] == null) {
                    // The last row is the base, so any empty cell there accepts a tower; its pixel
                    // position is the grid origin plus TOWER_WH per cell, e.g. column 2 sits at
                    // FIGHTING_TOWER_X + 2 * TOWER_WH.
                    if (y == Const.FIGTH_TOWER_CELL_WH - 1) {
                        tower.x = Const.FIGHTING_TOWER_X + Const.TOWER_WH * x;
                        tower.y = Const.FIGHTING_TOWER_Y + Const.TOWER_WH * y;
                        fightingTowers[x][y] = tower;
                        tower.initAttackRange();
                        tower.pressedTexture = null;
                        tower.downPressed = false;
                        tower.updateGraphics();
                        return true;
                    } else if (fightingTowers[x][y + 1] != null) {
                        tower.x = Const.FIGHTING_TOWER_X + Const.TOWER_WH * x;
                        tower.y = Const.FIGHTING_TOWER_Y + Const.TOWER_WH * y;
                        fightingTowers[x][y] = tower;
                        tower.updateGraphics();

                        tower.initAttackRange();
                        tower.pressedTexture = null;
                        tower.downPressed = false;
                        fightingTowers[x][y + 1].position = Const.TOWER_POSITION.UP;
                        fightingTowers[x][y + 1].updateGraphics();

                        return true;
                    }
                }
            }
        }

        // The cell was taken, or there is no tower at y + 1 to build on.
        return false;
    }

    /**
     * Draws the placement marker on each empty cell addFightingTower would accept: every empty
     * cell of the last row and any empty cell whose cell at y + 1 holds a tower. The y is passed
     * through MathUtils.transY with the marker height before drawing.
     */
    public void drawFithtingTowerPosition(SpriteBatch batch) {
        // draw fighting tower positions
        for (int i = 0; i < Const.FIGTH_TOWER_CELL_WH; i++) {
            for (int j = Const.FIGTH_TOWER_CELL_WH - 1; j >= 0; j--) {
                GameObject tower = fightingTowers[i][j];
                if (tower == null) {
                    if (j == Const.FIGTH_TOWER_CELL_WH - 1) {
                        int y = Const.FIGHTING_TOWER_Y + Const.TOWER_WH * j;
                        batch.draw(TextureManager.towerPosion.anim.getKeyFrame(),
                                Const.FIGHTING_TOWER_X + Const.TOWER_WH * i,
                                MathUtils.transY(y, TextureManager.towerPosion.height),
                                TextureManager.towerPosion.width, TextureManager.towerPosion.height);
                    } else {
                        GameObject towerBelow = fightingTowers[i][j + 1];
                        if (towerBelow != null) {
                            int y = Const.FIGHTING_TOWER_Y + Const.TOWER_WH * j;
                            batch.draw(TextureManager.towerPosion.anim.getKeyFrame(),
                                    Const.FIGHTING_TOWER_X + Const.TOWER_WH * i,
                                    MathUtils.transY(y, TextureManager.towerPosion.height),
                                    TextureManager.towerPosion.width, TextureManager.towerPosion.height);
                        }
                    }
                }
            }
        }
    }

    /**
     * Subtracts the grid origin and divides by TOWER_WH with integer division; offsets of 2.5 and
     * 0.2 cells give (2, 0). A point before the origin on either axis, or past the last cell,
     * gives (-1, -1). Because the cast truncates toward zero, an offset between -1 and 0 becomes 0
     * and lands in the first cell.
     */
    public Point getTowerFightingPosition(float x, float y) {
        Point p = new Point();
        int xx = (int) (x - Const.FIGHTING_TOWER_X);
        int yy = (int) (y - Const.FIGHTING_TOWER_Y);
        if (xx < 0) {
            p.x = -1;
            p.y = -1;
        } else if (yy < 0) {
            p.y = -1;
            p.x = -1;
        } else {
            p.x = xx / Const.TOWER_WH;
            p.y = yy / Const.TOWER_WH;

            if (p.x >= Const.FIGTH_TOWER_CELL_WH) {
                p.x = -1;
                p.y = -1;
            }
            if (p.y >= Const.FIGTH_TOWER_CELL_WH) {
                p.y = -1;
                p.x = -1;
            }
        }
        return p;
    }

    public Tower getTowerFromScreen(float _x, float _y) {
        Point p = getTowerFightingPosition(_x, _y);
        int x = p.x;
        int y = p.y;

        // Off-grid points are filtered first so the array is never indexed with -1.
        if (x != -1 && y != -1) {
            if (fightingTowers[x][y] != null) {
                return fightingTowers[x][y];
            }
        }

        return null;
    }

    /**
     * Ends any upgrade selection outside the touch flow: towers with updatePressed go back to STAY
     * and updateTower is cleared.
     */
    public void cancelDrawUpgrade() {
        for (Tower[] ts : fightingTowers) {
            for (Tower tower : ts) {
                if (tower != null && tower.updatePressed) {
                    tower.state = Tower.STATE.STAY;
                    tower.updatePressed = false;
                }
            }
        }

        updateTower = null;
    }

    /**
     * Counts occupied cells with a full scan each call; no count is cached.
     */
    public int getSize() {
        int sum = 0;
        for (Tower[] ts : fightingTowers) {
            for (Tower tower : ts) {
                if (tower != null) {
                    sum++;
                }
            }
        }
        return sum;
    }
}
