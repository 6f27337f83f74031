/*
 * Holds game-wide settings: starting lives, gold and wave count; per-type enemy gold, lives and
 * speeds; tower option keys; and the enums for tower type, enemy type, tower position and
 * direction. Final values are fixed. The non-final statics, such as tower sizes and current enemy
 * speeds, can be reassigned while the game runs.
 */
package brilatia.reznic.net.utils;

public class Const 
{
	public static final int INITIAL_LIFES = 20;
	public static final int INITIAL_GOLD = 40;
	public static final int TOTAL_WAVES = 70;
	/**
	 * Equals the number of ENEMY_TYPE constants.
	 */
	public static final int TOTAL_ENEMY_TYPES = 4;
	public static final String FB_APP_ID = "357473980964125";
	
	public static final int BULLET_SPEED = 550;
	
	public static boolean FREE_VERSION = false;
	
	public static final int FIGTH_TOWER_CELL_WH = 5;
	
	public static int FIGHTING_TOWER_X = 0;
	public static int FIGHTING_TOWER_Y = 0;
	public static int FIGHTING_TOWER_BOTTOM_Y;
	
	public static int TOWER_WH;
	public static int TOWER_IMAGE_WH;
	
	public static int ENEMY_BOOBLE_INIT_W;
	public static int ENEMY_BOOBLE_INIT_H;
	
	public static final int  HEAVY_ENEMY_GOLD = 7;
	public static final int  SLOW_ENEMY_GOLD = 6;
	public static final int  FAST_ENEMY_GOLD = 5;
	public static final int  STANDART_ENEMY_GOLD = 3;
	
	/**
	 * Each of the four enemy life tables holds nine values.
	 */
	public static final int[] STANDART_ENEMY_START_LIFE = {35, 70, 105, 140, 170, 200, 235, 300, 210};	
	public static final int STANDART_ENEMY_START_MOVE_SPEED_INIT = 50;
	/**
	 * The current speed starts from the final initial value, so it can be changed during play and
	 * later reset from the _INIT constant.
	 */
	public static int STANDART_ENEMY_START_MOVE_SPEED = STANDART_ENEMY_START_MOVE_SPEED_INIT;
	
	public static final int[] FAST_ENEMY_START_LIFE = {50, 100, 150, 200, 250, 300, 350, 450, 290};	
	public static final int FAST_ENEMY_MOVE_SPEED_INIT = 70;
	public static int FAST_ENEMY_MOVE_SPEED = FAST_ENEMY_MOVE_SPEED_INIT;
	
	public static final int[] SLOW_ENEMY_START_LIFE = {70, 140, 200, 250, 300, 350, 400, 500, 400};	
	public static final int SLOW_ENEMY_MOVE_SPEED_INIT = 40;
	public static int SLOW_ENEMY_MOVE_SPEED = SLOW_ENEMY_MOVE_SPEED_INIT;
	
	public static final int[] HEAVY_ENEMY_START_LIFE = {100, 200, 250, 300, 350, 400, 450, 600, 550};	
	public static final int HEAVY_ENEMY_START_MOVE_SPEED_INIT = 45;	
	public static int HEAVY_ENEMY_START_MOVE_SPEED = HEAVY_ENEMY_START_MOVE_SPEED_INIT;
	
	public static int STANDRT_ATTACK_SPEED = 1000;
	
	public static int HEAVY_TOWER_MINIMAL_WAVE = 10;
	public static int SLOW_TOWER_MINIMAL_WAVE = 5;
	
	public static int BIG_DAMAGE = 9999;
	
	
	public static String STANDART_TOWER_UPGRADE = "tower.st.up";
	public static String FROZEN_TOWER_UPGRADE = "tower.sl.up";
	public static String FAST_TOWER_UPGRADE = "tower.fs.up";
	public static String HEAVY_TOWER_UPGRADE = "tower.hv.up";
	
	public static String TOWER_OPTION_PRICE = "cost";
	public static String TOWER_OPTION_AREA_RANGE = "radius";
	public static String TOWER_OPTION_SPEED = "speed";
	public static String TOWER_OPTION_MIN_DAMAGE = "mindmg";
	public static String TOWER_OPTION_MAX_DAMAGE = "maxdmg";
	public static String TOWER_OPTION_TARGET_NR = "targetnr";
	public static String TOWER_OPTION_INSTANT_KILL = "instantkill";
	public static String TOWER_OPTION_SLOW_FACTOR = "slowfactor";
	public static String TOWER_OPTION_SLOW_TIME = "slowtime";
	public static String TOWER_OPTION_AREA_DAMAGE = "areadmg";
	
	
	public static enum TOWER_POSITION
	{
		UP,
		DOWN,		
	}
	
	public static enum TOWER_TYPE
	{
		/**
		 * The colour name is what texture loading puts into region names, as in bul-green1.
		 */
		STANDART("green"),		
		SLOW("blue"),
		FAST("red"),		
		HEAVY("brown"),		
		;
		
		private String name;
		
		private TOWER_TYPE(String name)
		{
			this.name = name;
		}
		
		public String getName()
		{
			return this.name;
		}
		
		/**
		 * Matching ignores case. blue, red and brown pick their types, and any other text,
		 * including green, gives STANDART, while a null argument throws NullPointerException.
		 */
		public static TOWER_TYPE getFromString(String type)
		{
			return 
				type.equalsIgnoreCase("blue")
				?
				SLOW				
				:
				type.equalsIgnoreCase("red")
				?
				FAST				
				:
				type.equalsIgnoreCase("brown")
				?
				HEAVY				
				:				
				STANDART;				
		}		
	}
	
	public static enum ENEMY_TYPE
	{	
		STANDART(1),
		
		FAST(2),
		
		SLOW(3),
		
		HEAVY(4), 
		;
		
		public int typeId;
		
		private ENEMY_TYPE(int id)
		{
			this.typeId = id;
		}
		
		/**
		 * Looks up the type by typeId with a linear scan; ids outside 1 to 4, such as 0 or 5,
		 * return null, so callers must handle that.
		 */
		public static ENEMY_TYPE getEnemyTypeByInt(int id)
		{
			for (ENEMY_TYPE et : values())
				if (et.typeId == id)
					return et;
			return null; 
		}
		
	}
	
	public static enum DIRECTION
	{
		UP(1), 
		DOWN(2), 
		LEFT(3), 
		RIGHT(4);
		
		private int value;
		
		private DIRECTION(int dir)
		{
			this.value = dir;
		}
		
		public int getValue()
		{
			return this.value;
		}
		
		/**
		 * Uses the same scan as the enemy types: values 1 to 4 map to UP, DOWN, LEFT and RIGHT,
		 * and anything else returns null.
		 */
		public static DIRECTION getDirectionByInt(int direction)
		{
			for (DIRECTION dir : values())
				if (dir.getValue() == direction)
					return dir;
			return null; 
		}
	}		
}
