/*
 * Reads game balance from config/config.properties once, when the singleton is created. It answers
 * three kinds of lookup: per-wave enemy counts, per-type enemy stats, and tower settings for a
 * tower's current upgrade level. Wave-dependent lookups read the static EnemyManager.currentWave,
 * so that value must be set before calling them. A load failure is only logged and leaves the
 * properties empty.
 */
package brilatia.reznic.net.managers;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

import brilatia.reznic.net.objects.Enemy;
import brilatia.reznic.net.objects.Tower;
import brilatia.reznic.net.utils.Const;

import utils.reznic.net.Utils;

public class Config
{
	private static final Config instance = new Config();
	Properties prop = null;

	private Config()
	{
		prop = new Properties();
		try (InputStream in = Gdx.files.internal("config/config.properties").read())
		{
			prop.load(in);
		}
		catch (IOException e)
		{
			Utils.LOG.e(getClass(), e, "Config()");
		}
	}


	public static Config getInstance()
	{
		return instance;
	}

	public int[] parseWaveInfo() throws IOException
	{
		// The key is "wave" followed by the wave number, such as wave3; a missing key makes the
		// method return null.
		String data = prop.getProperty("wave" + EnemyManager.currentWave);
		if(data == null)
		{
			Utils.LOG.i(getClass(), "data nulll");
			return null;
		}

		StringTokenizer st = new StringTokenizer(data, ",");
		
		int[] enemyCounts = new int[Const.TOTAL_ENEMY_TYPES];

		int i = 0;
			
		// Tokens fill the array in order, so a value may hold at most Const.TOTAL_ENEMY_TYPES
		// entries. Fewer entries leave the remaining counts at 0; for example, "4,2" gives 4 and 2
		// followed by zeros.
		while(st.hasMoreTokens())
		{										
			enemyCounts[i++] = Utils.stringToInt(st.nextToken(), 0);
		}
		
		return enemyCounts;
	}	
	
	public void getEnemyInfo(Enemy en)
	{
		switch (en.getEnemyType())
		{
			case STANDART:			
				
				en.setGold(Const.STANDART_ENEMY_GOLD);
				// Life tables are indexed by tens of waves: waves 0 to 9 use entry 0, and wave 23
				// uses entry 2. Each type also starts at full life and at its normal speed.
				en.setInitLifePoints(Const.STANDART_ENEMY_START_LIFE[EnemyManager.currentWave / 10]);
				en.setLifePoints(en.getInitLifePoints());
				en.setNormalMovementSpeed(Const.STANDART_ENEMY_START_MOVE_SPEED);
				en.setCurrentMovementSpeed(en.getNormalMovementSpeed());
				
				break;

			case FAST:
			
				en.setGold(Const.FAST_ENEMY_GOLD);
				en.setInitLifePoints(Const.FAST_ENEMY_START_LIFE[EnemyManager.currentWave / 10]);
				en.setLifePoints(en.getInitLifePoints());
			
				en.setNormalMovementSpeed(Const.FAST_ENEMY_MOVE_SPEED);
				en.setCurrentMovementSpeed(en.getNormalMovementSpeed());
				
				break;

			case SLOW:
			
				en.setGold(Const.SLOW_ENEMY_GOLD);
				en.setInitLifePoints(Const.SLOW_ENEMY_START_LIFE[EnemyManager.currentWave / 10]);
				en.setLifePoints(en.getInitLifePoints());
			
				en.setNormalMovementSpeed(Const.SLOW_ENEMY_MOVE_SPEED);
				en.setCurrentMovementSpeed(en.getNormalMovementSpeed());
				
				break;
			case HEAVY:
			
				en.setGold(Const.HEAVY_ENEMY_GOLD);
				en.setInitLifePoints(Const.HEAVY_ENEMY_START_LIFE[EnemyManager.currentWave / 10]);
				en.setLifePoints(en.getInitLifePoints());
			
				en.setNormalMovementSpeed(Const.HEAVY_ENEMY_START_MOVE_SPEED);
				en.setCurrentMovementSpeed(en.getNormalMovementSpeed());
				
				break;

			// Types not listed leave the enemy unchanged.
			default:
		
				break;
		}		
	}
	
	public void parseTowerInfo(Tower tower)
	{
		String towerUpgrade = null;
		
		switch (tower.type)
		{
			case STANDART:
			
				// Keys are built as type prefix, then upgrade level, then ".", then the option
				// name.
				towerUpgrade = Const.STANDART_TOWER_UPGRADE + tower.getUpgradeLevel() + ".";		
				break;
				
			case SLOW:
			
				towerUpgrade = Const.FROZEN_TOWER_UPGRADE + tower.getUpgradeLevel() + ".";
				break;

			case FAST:
			
				towerUpgrade = Const.FAST_TOWER_UPGRADE + tower.getUpgradeLevel() + ".";
				break;

			case HEAVY:

				towerUpgrade = Const.HEAVY_TOWER_UPGRADE + tower.getUpgradeLevel() + ".";
				break;

			default:
			
				break;
		}
		tower.setAoeDamageFactor(Utils.stringToInt(prop.getProperty(towerUpgrade + Const.TOWER_OPTION_AREA_DAMAGE), 0));
		tower.setAreaOfEffect(Utils.stringtoFloat(prop.getProperty(towerUpgrade + Const.TOWER_OPTION_TARGET_NR), 0));
		// Attack speed factor is the one setting read with 100 rather than 0 as its fallback
		// argument.
		tower.setAtackSpeedFactor(Utils.stringToInt(prop.getProperty(towerUpgrade + Const.TOWER_OPTION_SPEED), 100));
		tower.setAtackRangeFactor(Utils.stringToInt(prop.getProperty(towerUpgrade + Const.TOWER_OPTION_AREA_RANGE), 0));
		tower.setInstantKillChance(Utils.stringToInt(prop.getProperty(towerUpgrade + Const.TOWER_OPTION_INSTANT_KILL), 0));
		tower.setMaximalDamage(Utils.stringToInt(prop.getProperty(towerUpgrade + Const.TOWER_OPTION_MAX_DAMAGE), 0));
		tower.setMinimalDamage(Utils.stringToInt(prop.getProperty(towerUpgrade + Const.TOWER_OPTION_MIN_DAMAGE), 0));
		tower.setPrice(Utils.stringToInt(prop.getProperty(towerUpgrade + Const.TOWER_OPTION_PRICE), 0));
		tower.setSlowFactor(Utils.stringToInt(prop.getProperty(towerUpgrade + Const.TOWER_OPTION_SLOW_FACTOR), 0));
		tower.setSlowTime(Utils.stringToInt(prop.getProperty(towerUpgrade + Const.TOWER_OPTION_SLOW_TIME), 0));

		// Rewrites the level in the prefix to the next one, for example 1 to 2, so updatePrice
		// holds the price listed for the next level.
		towerUpgrade = towerUpgrade.replace(String.valueOf(tower.getUpgradeLevel()), String.valueOf(tower.getUpgradeLevel() + 1));
		tower.updatePrice = Utils.stringToInt(prop.getProperty(towerUpgrade + Const.TOWER_OPTION_PRICE), 0);
	}
}
