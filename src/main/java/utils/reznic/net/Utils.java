/*
 * Static helpers shared by the program: tagged logging through Android's Log, key-value splitting,
 * percent maths, number parsing with defaults, random values, byte-array search and comparison,
 * bitmap and URL reading, and string emptiness checks. Every log helper builds its text in one
 * shared buffer through the synchronized prepareLog. The byte search indexOf is
 * Knuth-Morris-Pratt: computeFailure builds a prefix table once per call, and the scan uses it to
 * avoid re-reading data bytes.
 */
package utils.reznic.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.UUID;

public class Utils {
	/**
	 * Seeded from the clock and shared by getRandomInt and getRandomFloat; getUniqueName makes its
	 * own generator instead.
	 */
	private static final Random rand = new Random(System.currentTimeMillis());
	public static LibGdxLogger LOG = new LibGdxLogger();
	public static String TAG = "reznic";
	
	/**
	 * All log helpers write under the one TAG, so logD(Foo.class, "a", "b") logs "Foo| ab".
	 */
	public static void logV(Class clazz, String... text){Log.v(TAG, prepareLog(clazz, text));}
	public static void logI(Class clazz, String... text){Log.i(TAG, prepareLog(clazz, text));}
	public static void logD(Class clazz, String... text){Log.d(TAG, prepareLog(clazz, text));}
	public static void logW(Class clazz, String... text){Log.w(TAG, prepareLog(clazz, text));}
	public static void logE(Class clazz, String... text){Log.e(TAG, prepareLog(clazz, text));}
	public static void logE(Class clazz, Throwable th, String... text){Log.e(TAG, prepareLog(clazz, text), th);}
	
	/**
	 * Reuses the single static buffer, so calls from different threads take turns, and each call
	 * clears whatever an earlier call built.
	 */
	public static synchronized String prepareLog(Class clazz, String... text) {
		buf.setLength(0);
		// A null class simply leaves out the "SimpleName| " prefix.
		if (clazz != null) buf.append(clazz.getSimpleName()).append("| ");
		for (int i = 0; i < text.length;i++) buf.append(text[i]);
		return buf.toString();
	}
	
	/**
	 * parse such as key=value data
	 * @param data data to parse as key=value
	 * @param separator separator
	 * @return object array with two strings, first of them is a key and second is a value
	 */
	public final static String[] parceKeyValueData(String data, String separator) {
		String[] res = new String[2];
		// Each character of separator is a delimiter and empty tokens are skipped, so "k==v" with
		// "=" gives {"k","v"}, "k=v=w" gives {"k","v"} with the rest dropped, and input with no
		// second token makes nextToken throw NoSuchElementException.
		StringTokenizer token = new StringTokenizer(data, separator);
		res[0] = token.nextToken();
		res[1] = token.nextToken();
		return res;
	}
	
	/**
	 * return percent value from original pic
	 * 
	 * @param needed
	 *            needed percent
	 * @param oneHandred
	 *            100%
	 * @return value of percent
	 */
	public final static float getPercent(float needed, float oneHandred) {
		// Example: getPercent(50, 200) is 5000 / 200 = 25; a zero base gives infinity or NaN under
		// float rules rather than an exception.
		return (needed * 100f) / oneHandred;
	}

	/**
	 * return value from percent
	 * 
	 * @param procent
	 *            percent
	 * @param oneHandredPercentValue
	 *            100 percent value
	 * @return value of percent
	 */
	public final static float getValueFromPercent(float procent, float oneHandredPercentValue) {
		// Inverse of getPercent: getValueFromPercent(25, 200) is 5000 / 100 = 50.
		return (procent * oneHandredPercentValue) / 100f;
	}
	
	public static boolean search(byte[] data, byte value) {
		if (data == null)
			return false;
		for (byte b : data) {
			if (value == b)
				return true;
		}
		return false;
	}

	/**
	 * Draws names at random until one is not in notThisNames; the loop has no other exit, so
	 * callers must leave at least one name free, and an empty names array makes nextInt throw
	 * IllegalArgumentException.
	 */
	public static String getUniqueName(String[] names, ArrayList<String> notThisNames) {
		Random rand = new Random();
		while (true) {
			String name = names[rand.nextInt(names.length)];
			boolean exist = false;
			for (String nn : notThisNames) {
				if (nn.equals(name))
					exist = true;
			}
			if (!exist)
				return name;
		}
	}
	
	/**
	 * max must be positive; the result runs from 0 to max - 1.
	 */
	public static int getRandomInt(int max) {
		return rand.nextInt(max);			
	}
	
	public static float getRandomFloat(int max) {
		// An integer below max plus a fraction in [0, 1), so the result lies in [0, max); for max
		// 3 a draw of 2 and 0.5 gives 2.5.
		return rand.nextInt(max) + rand.nextFloat();
	}

	public final static int stringToInt(String data, int defaultValue) {
		int res = defaultValue;
		try
		{
			// Any parse failure, null included, keeps the default: stringToInt("12a", 7) returns
			// 7.
			res = Integer.parseInt(data);
		}
		catch (Exception e) {	}
		return res;
	}
	
	public final static float stringtoFloat(String data, float defaultValue) {
		float res = defaultValue;
		try
		{
			res = Float.parseFloat(data);
		}
		catch (Exception e) {	}
		return res;
	}
	
	
	
	public static int getUUID() {
		SecureRandom secureRandom;
		try {
			// SHA1PRNG is seeded with a random UUID's text; if that algorithm is unavailable the
			// fallback is a plain Random, and either way the result is in [0, Integer.MAX_VALUE).
			secureRandom = SecureRandom.getInstance("SHA1PRNG");
			secureRandom.setSeed(UUID.randomUUID().toString().getBytes());
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
			Random r = new Random();
			return r.nextInt(Integer.MAX_VALUE); 
		}
		return secureRandom.nextInt(Integer.MAX_VALUE);
	}

	public static byte[] concatArray(byte[] array1, byte[] array2) {
		// Neither array may be null; the result holds array1 then array2, length their sum.
		byte[] result = new byte[array1.length + array2.length];
		System.arraycopy(array1, 0, result, 0, array1.length);
		System.arraycopy(array2, 0, result, array1.length, array2.length);
		return result;
	}

	/**
	 * Calculates appropriate text baseline to draw string at given y coordinate
	 * using center alignment
	 */
	public static int getTextY(int y, int height, Paint paint) {
		// setFlags replaces every flag on the caller's paint with anti-aliasing alone, a side
		// effect that outlasts this call.
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Font ascent is negative and descent positive; with ascent -12, descent 3, leading 0, y 0
		// and height 20, this gives 9 and the result 0 + 9 + (20 - 9) / 2 = 14.
		int ascent = Math.abs(fm.ascent + fm.descent);
		return y + ascent + (height - ascent + fm.leading) / 2;
	}

	/**
	 * Check if data starts with pattern, or ends with it when start is false
	 */
	public static boolean dataEquals(byte[] data, byte[] pattern, boolean start) {
		boolean result = false;
		// Null or empty data always gives false.
		if (data != null && data.length > 0) {
			if (start) {
				for (int c = 0; c < pattern.length; c++) {
					if (pattern[c] != data[c])
						return result;
				}
				return true;
			} else if (data.length >= pattern.length) {
				// Compares the last pattern.length bytes: data {1,2,3} and pattern {2,3} check c =
				// 1 and 2 and return true.
				int si = 0;
				for (int c = data.length - pattern.length; c < data.length; c++) {
					if (c >= data.length)
						return result;
					if (pattern[si] != data[c])
						return result;
					si++;
				}
				return true;
			}
		}
		return result;
	}

	public static Bitmap readBitmapFromSDBitmap(String path) {
		// Logs the path before the null check, so a null path is logged as "null".
		Log.d("app", "read image from path: " + path);
		if (path == null)
			return null;
		// decodeFile returns null when the file is missing or not a decodable image, and callers
		// treat that as no image.
		return BitmapFactory.decodeFile(path);
	}

	private static final int IO_BUFFER_SIZE = 1024;

	/**
	 * Reads the whole body into memory in 1024-byte chunks; errors opening or reading propagate as
	 * IOException, while errors on close are ignored.
	 */
	public static byte[] readFileFromURL(String url) throws IOException {
		URL aURL = new URL(url);
		InputStream in = aURL.openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] data = new byte[IO_BUFFER_SIZE];
		int count;
		try {
			while ((count = in.read(data)) != -1)
				out.write(data, 0, count);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return out.toByteArray();
	}

	/**
	 * Decodes and re-encodes as JPEG at quality 100, so the returned bytes are not the file's own
	 * bytes; a null path or undecodable file gives null.
	 */
	public static byte[] readBitmapFromSD(String path) {
		Bitmap b = readBitmapFromSDBitmap(path);
		if (b == null)
			return null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return bos.toByteArray();
	}

	/**
	 * Only shrinks: a scale of 1 or more returns the same object, while 0.5 on a 200x100 bitmap
	 * gives a new filtered 100x50 bitmap.
	 */
	public static Bitmap scaleBitmap(Bitmap src, float scale) {
		if (scale >= 1f)
			return src;
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
	}

	/**
	 * Used only by prepareLog, whose class-level lock keeps threads from sharing it at once.
	 */
	private static final StringBuilder buf = new StringBuilder();

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * True for null, empty or all-whitespace text such as " \t"; isNotBlank below gives the exact
	 * opposite for every input.
	 */
	public static boolean isBlank(String str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(String str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0) {
			return false;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return true;
			}
		}
		return false;
	}

	public static int indexOf(byte[] data, byte[] pattern) {
		return indexOf(data, pattern, 0);
	}
	
	public static int indexOf(byte[] data, byte[] pattern, int from) {
		int result = -1;
		// Returns -1 without searching when data is null or empty, when from is past the end, or
		// when the pattern cannot fit after from.
		if (data != null && data.length > 0 && from < data.length && data.length >= pattern.length + from) {
			int[] failure = computeFailure(pattern);

			int j = 0;

			for (int i = from; i < data.length; i++) {
				// j counts pattern bytes matched so far; on a mismatch it falls back through the
				// failure table instead of restarting, so data {1,2,1,2,3} with pattern {1,2,3}
				// drops j from 2 to 0 at i = 2 and finds the match at index 2.
				while (j > 0 && pattern[j] != data[i]) {
					j = failure[j - 1];
				}
				if (pattern[j] == data[i]) {
					j++;
				}
				if (j == pattern.length) {
					// Converts the end position of the match into its start index, which is the
					// first occurrence at or after from.
					return i - pattern.length + 1;
				}
			}
		}
		return result;
	}

	/**
	 * Check if the first occurrence of pattern in data is at its start
	 */
	public static boolean indexOfStart(byte[] data, byte[] pattern) {
		return indexOf(data, pattern) == 0;
	}

	/**
	 * Computes the failure function using a boot-strapping process, where the
	 * pattern is matched against itself.
	 */
	private static int[] computeFailure(byte[] pattern) {
		// failure[i] is the length of the longest proper prefix of pattern that is also a suffix
		// of pattern[0..i]; pattern {1,2,1,2} gives {0,0,1,2}.
		int[] failure = new int[pattern.length];

		int j = 0;
		for (int i = 1; i < pattern.length; i++) {
			while (j > 0 && pattern[j] != pattern[i]) {
				j = failure[j - 1];
			}
			if (pattern[j] == pattern[i]) {
				j++;
			}
			failure[i] = j;
		}
		return failure;
	}

}
