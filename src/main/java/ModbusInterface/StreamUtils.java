package ModbusInterface;

public class StreamUtils {

	/**
	 * Hex dump, e.g. "[01 03 02]".
	 */
	public static String dumpArray(byte[] b) {
		if (b == null)
			return "null";
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < b.length; i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(String.format("%02X", b[i] & 0xFF));
		}
		return sb.append(']').toString();
	}

	/**
	 * Big-endian byte pairs to shorts; a trailing odd byte is dropped.
	 */
	public static short[] convertToShorts(byte[] b) {
		short[] s = new short[b.length / 2];
		for (int i = 0; i < s.length; i++)
			s[i] = (short) (((b[2 * i] & 0xFF) << 8) | (b[2 * i + 1] & 0xFF));
		return s;
	}

	/**
	 * The low 16 bits of value as one big-endian register: {hi, lo}.
	 */
	public static byte[] convertToBytes(int value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}
}
