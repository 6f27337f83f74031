package utils.reznic.net.android;

/**
 * Preference keys shared by the games; they carry the games' preferences file name prefix.
 */
public class SettingsManager {
	/**
	 * Keys of the stored game begin with this same reznic.buprlings. text, so keep the prefix.
	 */
	public static final String PREFS_SOUND = "reznic.buprlings.SOUND";
}
