/*
 * Tests Rs232 against one pty device and one port, both static and opened in
 * openThroughTheSetupDialog. Every test that closes port opens it again before it ends, so the
 * next test finds it open. rs232.ser is deleted first so the setup dialogs appear, and deleted
 * again in closeAll.
 */
package lib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class Rs232Test {
	static PtyDevice device;
	static Rs232 port;

	@BeforeAll
	static void openThroughTheSetupDialog() throws Exception {
		new File("rs232.ser").delete();
		device = new PtyDevice();
		// With no saved setup the constructor shows the port and baud dialogs, so it runs off this
		// thread while pressOk answers both.
		CompletableFuture<Rs232> made = CompletableFuture.supplyAsync(Rs232::new);
		PtyDevice.pressOk();
		PtyDevice.pressOk();
		port = made.get();
		assertTrue(port.open());
	}

	@AfterAll
	static void closeAll() throws Exception {
		port.close();
		device.close();
		new File("rs232.ser").delete();
	}

	static void arrived(String s) throws Exception {
		device.write(s);
		// hasReceived may turn true on the first byte, so the sleep gives the rest of s time to
		// arrive.
		assertTrue(PtyDevice.await(port::hasReceived, 5000));
		Thread.sleep(100);                           // the rest of s
	}

	@Test
	void readLineEndsAtCrAndLeavesItOutElseReturnsWhatCameOnTimeout() throws Exception {
		arrived("ab\n");
		// The device sends ab CR LF; readLine stops at CR and leaves it out.
		assertEquals("ab", port.readLine());
		device.write("cd");
		assertEquals("\ncd", port.readLine());      // LF of CR LF, then no CR for 5 s
	}

	@Test
	void otherReads() throws Exception {
		arrived("12y34");
		// readStringToY keeps the y itself, and readWert gives -1 once nothing is left.
		assertEquals("12y", port.readStringToY());
		assertEquals('3', port.readbyte());
		assertEquals('4', port.readWert());
		assertEquals(-1, port.readWert());
		arrived("xyz");
		assertArrayEquals(new int[] {'x', 'y', 'z'}, port.readValues());
		assertArrayEquals(new int[0], port.readValues());
		arrived("0123456789abcdefghijklmno");
		assertEquals("0123456789abcdefghijklmno", port.read());
		// 2001 bytes test the cap of 2000 values per readValues call.
		arrived("7".repeat(2001));
		assertEquals(2000, port.readValues().length);   // at most 2000 a call, the rest stays
		assertArrayEquals(new int[] {'7'}, port.readValues());
	}

	@Test
	void openFailsOnABusyOrUnknownPort() throws Exception {
		Rs232 other = new Rs232();                       // loads the saved setup
		assertFalse(other.open());                      // port holds it
		port.close();
		try {
			// An unknown path makes open return false rather than throw.
			assertFalse(other.open("/tmp/kein-port"));
			assertTrue(other.open());
			other.close();
		} finally {
			assertTrue(port.open());
		}
	}

	@Test
	void cancelledSetupOrNoPortKeepsTheSetup() throws Exception {
		port.close();                                   // gnu.io lists no port that is open
		CompletableFuture<String> gewaehlt = CompletableFuture.supplyAsync(port::setComPortDialog);
		PtyDevice.press("Cancel");                      // port
		assertNull(gewaehlt.get(5, TimeUnit.SECONDS));
		gewaehlt = CompletableFuture.supplyAsync(port::setComPortDialog);
		PtyDevice.pressOk();
		PtyDevice.press("Cancel");                      // baud rate
		assertNull(gewaehlt.get(5, TimeUnit.SECONDS));
		// A property naming no real device leaves the port list empty; finally restores it for
		// later tests.
		System.setProperty("gnu.io.rxtx.SerialPorts", "/tmp/kein-port");
		try {
			gewaehlt = CompletableFuture.supplyAsync(port::setComPortDialog);
			PtyDevice.pressOk();                         // empty list
			assertNull(gewaehlt.get(5, TimeUnit.SECONDS));
		} finally {
			System.setProperty("gnu.io.rxtx.SerialPorts", PtyDevice.PATH);
		}
		assertTrue(port.open());
	}

	@Test
	void writtenBytesReachTheDevice() throws Exception {
		port.write("hi");
		port.write((byte) '!');
		assertEquals("hi!", device.read(3));
	}

	@Test
	void outputCountsAsSentOnlyAfterAnOutputEmptyEvent() throws Exception {
		// sPort is private, and the events built below need it as their source.
		Field f = Rs232.class.getDeclaredField("sPort");
		f.setAccessible(true);
		SerialPort sPort = (SerialPort) f.get(port);
		arrived("z");
		port.write("q");
		// A DATA_AVAILABLE event is not expected to mark the output as sent, so both waits fail
		// and the received flag stays set.
		port.serialEvent(new SerialPortEvent(sPort, SerialPortEvent.DATA_AVAILABLE, false, true));
		assertFalse(port.waitForOutputBufferEmpty(50));
		assertFalse(port.clearCrossTalkData(50));
		assertTrue(port.hasReceived());
		// After OUTPUT_BUFFER_EMPTY the waits succeed, and clearCrossTalkData is expected to clear
		// the received flag.
		port.serialEvent(new SerialPortEvent(sPort, SerialPortEvent.OUTPUT_BUFFER_EMPTY, false, true));
		assertTrue(port.waitForOutputBufferEmpty(50));
		assertTrue(port.clearCrossTalkData(50));
		assertFalse(port.hasReceived());
		// The events are built by the test, so the q written earlier still has to reach the
		// device.
		assertEquals("q", device.read(1));
	}
}
