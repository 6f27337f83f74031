/*
 * Shared constants: validation patterns for player names, room names and e-mail addresses, enums
 * for game state, current screen, progress-wait kinds and alert-dialog kinds, and string keys used
 * as analytics categories and event names.
 */
package utils.reznic.net;

public class Constants {
	/**
	 * No anchors are written in, so under Matcher.matches a name is one letter of either case
	 * followed by 3 to 5 lowercase letters, digits or underscores, for example "Bob_1" (4 to 6
	 * characters in all); under find it would also match inside longer text.
	 */
	public static final String NAME_REGULAR_EXPRESION = "(([a-zA-Z])([a-z0-9_]{3,5}))";
	/**
	 * Same shape as the name pattern but shorter: one letter then 1 to 3 lowercase letters, digits
	 * or underscores, so "R12" fits and "Room" does not, because of the capital-free tail rule
	 * applied to "oom" being fine but length 4 total is allowed only up to 4 characters.
	 */
	public static final String ROOM_NAME_REGULAR_EXPRESION = "(([a-zA-Z])([a-z0-9_]{1,3}))";
	/**
	 * Anchored on both ends; the local part is dot-separated runs of letters, digits, underscores
	 * and hyphens, and the domain must end in a label of at least two letters.
	 */
	public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	
	public static enum GAME_STATE {INIT,LOADING, PLAY, PAUSE, GAME_OVER, WAIT_USER, DISPOSE, FREE_EXPIRED, GAME_OVER_WIN};
	
	public static enum CURRENT_VIEW {MAIN_MENU, GAME, HOWTO, MULTIPLAYER, SPLASH, ROOM, PROFILE, START_NEW_GAME, BANNER, NONE}	
	//used in case wait screen on connect or food from server to client (or client to server)
	public static enum PROGRESS_DIALOG_TYPE{CONNECTING, WAITING, FETCHING_ROOMS, START_SOON, WAITING_OPPONENT};
	//used to show alert dialog box
	public static enum DIALOG_TYPE {UNABLE_TO_CONNECT, SEVER_DOWN, UPDATE, CREATE_ROOM, ENTER_NAME, RATE_US, BUY_FULL_VERSION, SERVER_MESSAGE, FACEBOOK,FEEDBACK,TWITTER,HEYZAP,SHARE,OPEN_FEINT, HELP}
	
	public static final String FLURRY_CATEGORY_SOCIAL = "social";
	public static final String FLURRY_CATEGORY_BUY = "buy";
	public static final String FLURRY_CATEGORY_OTHER = "other";
	public static final String FLURRY_TWITTER = "twitter";
	public static final String FLURRY_FEEDBACK = "feedback";
	public static final String FLURRY_FACEBOOK = "facebook";
	public static final String FLURRY_HEYZAP = "heyzap";
	public static final String FLURRY_SHARE = "share";
	public static final String FLURRY_OPENFEINT = "openfeint";
	public static final String FLURRY_RATEUS= "rate.us";
	public static final String FLURRY_PLAY_MULTI = "play.multi";
	public static final String FLURRY_PLAY_SINGLE = "play.single";
	public static final String FLURRY_HELP = "help";
	public static final String FLURRY_BUY_MENU_ADFREE =  "buy.menu.adfree";
	public static final String FLURRY_BUY_DIALOG =  "buy.dialog";
	public static final String FLURRY_BANNERVIEW_CLICK =  "bannerview.click";
	public static final String FLURRY_BUY_BANNER_VIEW =  "buy.banner.view";
	
}
