/*
 * Holds the game's display text, tutorial messages and link strings as public static fields. Every
 * field except the store link is non-final, so other code can reassign them at runtime.
 */
package brilatia.reznic.net.android;

public class StringFromResources {
	
	/**
	 * The only final field, so it cannot be reassigned.
	 */
	public static final String MORE_GAMES_URL = "market://search?q=pub:Example+Games";
	
	public static String HELP_LINK = "file:///android_asset/help/en/index.html";
	public static String HELP = "Help";
	public static String TUTORIAL_SKIP_BTN = "Skip";
	public static String LOADING = "Loading... ";
	public static String WAVE = "Wave: ";
	public static String UPDATE = "Update";
	public static String START_WAVE = "Start Wave";
	public static String PLAY_BTN = "Play";	
	public static String SOUND_ON_BTN = "Sound On";
	public static String SOUND_OFF_BTN = "Sound Off";
	public static String TUTORIAL_BTN= "Tutorial";
	public static String MORE_GAMES_BTN = "More Game";
	/**
	 * Kept as an array so several banner addresses can be listed; one is shown here.
	 */
	public static String[] BANNER_URLS = { "http://banner.example/banner/index.php?id=5" };
	public static String GAME_OVER_LOSE = "GAME OVER";
	public static String GAME_OVER_WIN = "CONGRATULATION";
	public static String SCORE = "SCORE: ";
	public static String TAP_TO_CONTINUE = "Tap to continue";
	
	

	public static String TUTORIAL1 = "Here are your money.You use them to buy Zalvelio";
	public static String TUTORIAL2 = "Press and hold a Burpling";
	public static String TUTORIAL3 = "Drag and drop the Burpling to a position";
	public static String TUTORIAL4 = "Press the button";
	/**
	 * TAP_TO_CONTINUE is concatenated at class initialisation, so reassigning it later does not
	 * change this text or TUTORIAL01.
	 */
	public static String TUTORIAL5 = "These fishes are your available lives.\n"+TAP_TO_CONTINUE;
	public static String TUTORIAL6 = "You can upgrade your Burpling if you have enough money. Press the Burpling and press the Upgrade button";
	public static String TUTORIAL01 = "On islands uninhabited by human, "
			+"lives unknown race of Zalvelio which favorite occupation "
			+" rase is, to eat, always and everywhere. Greedier than Zalvelio are "
			+"Burpling kids, whom eat everything what falls in the water, but food,"
			+" by itself, doesn't fall. It's our duty to help Zalvelio to fill water"
			+" with fresh insects, so burpling kids become faty and happy.\n"+TAP_TO_CONTINUE;
	
	public static String TUTORIAL02 = "Mature Burpling";
	public static String TUTORIAL03 = "Scraggy Burpling kids";
	public static String TUTORIAL04 = "What Burpling like to eat";
	
	
	/**
	 * Ends with a colon and space, like SCORE and WAVE, ready for a value to be appended.
	 */
	public static String FACEBOOK_WALL_POST = "I play Greedy Zalvelio and scored: ";
	public static String FREE_EXPIRED = "You have reached free version wave number. To defend all the waves download the full version.";
}
