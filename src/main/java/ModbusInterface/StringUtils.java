package ModbusInterface;

import java.nio.charset.Charset;

public class StringUtils {

	/**
	 * The first n characters of s, or s itself when it is shorter.
	 */
	public static String truncate(String s, int n) {
		if (s == null || s.length() <= n)
			return s;
		return s.substring(0, n);
	}

	/**
	 * ISO-8859-1 text up to the first 0x00 byte (registers are zero padded).
	 */
	public static String BytesToString(byte[] bytes) {
		int len = 0;
		while (len < bytes.length && bytes[len] != 0)
			len++;
		return new String(bytes, 0, len, Charset.forName("ISO-8859-1"));
	}
}
