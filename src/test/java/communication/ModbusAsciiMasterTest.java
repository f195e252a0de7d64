/*
 * Exercises ModbusInterface_2's Modbus ASCII master against ClampStandIn through two wrapper
 * streams. toClamp logs every sent byte into sent and passes it on, and fromClamp reads the
 * clamp's replies. Setting forged before a call replaces the clamp's next reply with that frame
 * once. The failure tests use this to feed a corrupt reply and an exception reply. connect() gives
 * each test a fresh clamp and a fresh initialisation.
 */
package communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ModbusInterface.ErrorResponseException;
import ModbusInterface.ModbusTransportException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import stubs.clamp.ClampStandIn;

/**
 * The Modbus ASCII master as ModbusInterface_2 drives it, on the clamp stand-in's streams.
 */
@RunWith(RobolectricTestRunner.class)
public class ModbusAsciiMasterTest {

	private ClampStandIn clamp;
	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
	/** When set, the clamp's next reply is replaced by this frame. */
	private String forged;
	/**
	 * Empty until a forged frame is installed; any bytes left in it are read before the clamp's.
	 */
	private InputStream forgedReply = new ByteArrayInputStream(new byte[0]);

	private final OutputStream toClamp = new OutputStream() {
		@Override
		public void write(int b) throws IOException {
			sent.write(b);
			clamp.getOutputStream().write(b);
			// A line feed ends a request frame; at that point the clamp's pending reply is read
			// off and discarded so only the forged frame reaches the master, and forged is cleared
			// so later calls get real replies.
			if (b == '\n' && forged != null) {
				InputStream in = clamp.getInputStream();
				in.read(new byte[in.available()]);
				forgedReply = new ByteArrayInputStream(forged.getBytes("US-ASCII"));
				forged = null;
			}
		}
	};

	private final InputStream fromClamp = new InputStream() {
		@Override
		public int available() throws IOException {
			// Counts forged bytes and the clamp's together, so the master sees data as soon as
			// either source holds some.
			return forgedReply.available() + clamp.getInputStream().available();
		}

		@Override
		public int read() throws IOException {
			return forgedReply.available() > 0 ? forgedReply.read() : clamp.getInputStream().read();
		}
	};

	@Before
	public void connect() throws Exception {
		clamp = new ClampStandIn();
		// Initialisation already exchanges frames, so its traffic is in sent when the first test
		// checks it.
		assertTrue(ModbusInterface_2.initModbusAsciiMaster(fromClamp, toClamp));
	}

	@Test
	public void initReadsFirmwareThenWritesAndroidFlag() throws Exception {
		// Pins the exact opening frames, and requires the clamp's register 0x1302 to hold 1
		// afterwards.
		assertTrue(sent.toString("US-ASCII").startsWith(":0103000A0001F1\r\n:010613020001E3\r\n"));
		assertEquals(1, clamp.getRegister(0x1302));
		assertEquals("02.06", ModbusInterface_2.Modbus_GetFirmwareVersion());
	}

	@Test
	public void configurationIsWrittenWithFc16AndReadBack() throws Exception {
		ClampConfiguration.setRecordStep(10);
		ClampConfiguration.setInRush(100);
		// sent is cleared so that only the configuration write is compared.
		sent.reset();
		ModbusInterface_2.Modbus_SetClampConfigurationRegisters(new ClampConfiguration());
		assertEquals(":01101300000204000A006468\r\n", sent.toString("US-ASCII"));

		// The static record step is reset before the read-back, so the 10 returned can only come
		// from the clamp's registers.
		ClampConfiguration.setRecordStep(0);
		assertEquals(10, ModbusInterface_2.Modbus_GetClampConfigurationRegisters().getRecordStep());
	}

	@Test
	public void presentRecordIsReadAsOneBlockOfRegisters() throws Exception {
		clamp.setMode(Status.CURRENT_MODE);
		Record record = ModbusInterface_2.Modbus_GetPesentRecord();
		assertEquals(Status.CURRENT_MODE, record.getMode());
	}

	@Test
	public void replyWithBadLrcIsATransportFailure() throws Exception {
		forged = ":0103020010E8\r\n";	// LRC should be EA
		try {
			ModbusInterface_2.Modbus_GetModelNumber();
			fail();
		} catch (ModbusTransportException expected) {
		}
	}

	@Test
	public void exceptionReplyIsAnErrorResponse() throws Exception {
		forged = ":0183027A\r\n";		// illegal data address
		try {
			ModbusInterface_2.Modbus_GetClampConfigurationRegisters();
			fail();
		} catch (ErrorResponseException expected) {
		}
	}
}
