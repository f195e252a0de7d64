package ModbusInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Modbus ASCII master on a pair of streams (the Bluetooth socket's): one request/response
 * transaction at a time, holding registers only (FC 03, 06, 16).
 *
 * The dataType argument of getValue is a type code for the small values (2: one register as an
 * unsigned Integer, 4: two registers as an unsigned Long, 18/19/20: 1/2/3 registers as raw bytes)
 * and a register count otherwise (n registers as 2n raw bytes).
 */
public class AsciiMaster {

	private static final int RESPONSE_TIMEOUT = 2000; // ms
	private static final int POLL_PERIOD = 5; // ms
	private static final Charset ASCII = Charset.forName("US-ASCII");

	private static final int READ_HOLDING_REGISTERS = 0x03;
	private static final int WRITE_SINGLE_REGISTER = 0x06;
	private static final int WRITE_MULTIPLE_REGISTERS = 0x10;

	private final InputStream in;
	private final OutputStream out;
	private volatile boolean initialized;

	public AsciiMaster(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	public void init() {
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Stops the master; the streams belong to the socket, which its owner closes.
	 */
	public void close() {
		initialized = false;
	}

	public void destroy() {
		initialized = false;
	}

	public synchronized Object getValue(int slaveId, int range, int offset, int dataType)
			throws ModbusTransportException, ErrorResponseException {
		int count;
		switch (dataType) {
			case 2: case 18: count = 1; break;
			case 4: case 19: count = 2; break;
			case 20: count = 3; break;
			default: count = dataType;
		}
		byte[] data = transaction(slaveId, new byte[] { READ_HOLDING_REGISTERS,
				(byte) (offset >> 8), (byte) offset, (byte) (count >> 8), (byte) count });
		if (data.length != 2 * count + 1 || (data[0] & 0xFF) != 2 * count)
			throw new ModbusTransportException("Wrong byte count in response: " + StreamUtils.dumpArray(data));
		byte[] registers = Arrays.copyOfRange(data, 1, data.length);
		if (dataType == 2)
			return Integer.valueOf(((registers[0] & 0xFF) << 8) | (registers[1] & 0xFF));
		if (dataType == 4)
			return Long.valueOf(((long) (registers[0] & 0xFF) << 24) | ((registers[1] & 0xFF) << 16)
					| ((registers[2] & 0xFF) << 8) | (registers[3] & 0xFF));
		return registers;
	}

	/**
	 * A Number is written to one register (FC 06); a byte[] to ceil(length/2) registers (FC 16),
	 * whatever the dataType.
	 */
	public synchronized void setValue(int slaveId, int range, int offset, int dataType, Object value)
			throws ModbusTransportException, ErrorResponseException {
		byte[] request;
		if (value instanceof byte[]) {
			byte[] bytes = (byte[]) value;
			int count = (bytes.length + 1) / 2;
			request = new byte[6 + 2 * count];
			request[0] = WRITE_MULTIPLE_REGISTERS;
			request[3] = (byte) (count >> 8);
			request[4] = (byte) count;
			request[5] = (byte) (2 * count);
			System.arraycopy(bytes, 0, request, 6, bytes.length);
		} else {
			int v = ((Number) value).intValue();
			request = new byte[] { WRITE_SINGLE_REGISTER, 0, 0, (byte) (v >> 8), (byte) v };
		}
		request[1] = (byte) (offset >> 8);
		request[2] = (byte) offset;
		byte[] data = transaction(slaveId, request);
		// FC 06 echoes address and value, FC 16 answers address and quantity
		if (data.length != 4 || !Arrays.equals(data, Arrays.copyOfRange(request, 1, 5)))
			throw new ModbusTransportException("Unexpected write response: " + StreamUtils.dumpArray(data));
	}

	/**
	 * Sends slave + pdu as one frame and returns the data bytes of the reply (after the function code).
	 */
	private byte[] transaction(int slaveId, byte[] pdu) throws ModbusTransportException, ErrorResponseException {
		byte[] reply;
		try {
			// a late reply to an earlier, timed-out request must not be taken for this one
			int stale;
			while ((stale = in.available()) > 0)
				in.read(new byte[stale]);
			byte[] message = new byte[pdu.length + 1];
			message[0] = (byte) slaveId;
			System.arraycopy(pdu, 0, message, 1, pdu.length);
			out.write(encode(message));
			out.flush();
			reply = readFrame();
		} catch (IOException e) {
			throw new ModbusTransportException(e);
		}
		if (reply.length < 4 || lrc(reply, reply.length - 1) != (reply[reply.length - 1] & 0xFF))
			throw new ModbusTransportException("LRC error or short frame: " + StreamUtils.dumpArray(reply));
		if ((reply[0] & 0xFF) != (slaveId & 0xFF))
			throw new ModbusTransportException("Response from slave " + (reply[0] & 0xFF) + " instead of " + slaveId);
		int function = reply[1] & 0xFF;
		if (function == (pdu[0] | 0x80))
			throw new ErrorResponseException(pdu[0], reply[2] & 0xFF);
		if (function != pdu[0])
			throw new ModbusTransportException("Response to function " + function + " instead of " + pdu[0]);
		return Arrays.copyOfRange(reply, 2, reply.length - 1);
	}

	/**
	 * ':' + hex of message and its LRC + CR LF.
	 */
	private static byte[] encode(byte[] message) {
		StringBuilder sb = new StringBuilder(":");
		for (byte b : message)
			sb.append(String.format("%02X", b & 0xFF));
		sb.append(String.format("%02X", lrc(message, message.length))).append("\r\n");
		return sb.toString().getBytes(ASCII);
	}

	private static int lrc(byte[] b, int length) {
		int sum = 0;
		for (int i = 0; i < length; i++)
			sum += b[i] & 0xFF;
		return (-sum) & 0xFF;
	}

	/**
	 * Skips to ':', reads up to LF, decodes the hex between them (LRC byte included). Blocking
	 * streams have no read timeout, so available() is polled until RESPONSE_TIMEOUT. The wait is
	 * counted in sleeps rather than read from a clock, which a test host may hold still.
	 */
	private byte[] readFrame() throws IOException, ModbusTransportException {
		int waited = 0;
		StringBuilder hex = null;
		while (true) {
			if (in.available() <= 0) {
				if (waited >= RESPONSE_TIMEOUT)
					throw new ModbusTransportException("No response within " + RESPONSE_TIMEOUT + " ms");
				try {
					Thread.sleep(POLL_PERIOD);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new ModbusTransportException(e);
				}
				waited += POLL_PERIOD;
				continue;
			}
			int c = in.read();
			if (c < 0)
				throw new ModbusTransportException("End of stream");
			if (c == ':')
				hex = new StringBuilder();
			else if (hex != null) {
				if (c == '\n')
					break;
				hex.append((char) c);
			}
		}
		int length = hex.length() - 1;
		if (length < 0 || hex.charAt(length) != '\r' || length % 2 != 0)
			throw new ModbusTransportException("Malformed frame: " + hex);
		byte[] frame = new byte[length / 2];
		for (int i = 0; i < frame.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new ModbusTransportException("Malformed frame: " + hex);
			frame[i] = (byte) ((hi << 4) | lo);
		}
		return frame;
	}
}
