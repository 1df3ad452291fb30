/*
 * Drives the receiver over loopback, the fake-data and config keys, and Panel drawing on an
 * offscreen Java2D surface. JUnit builds a new test instance per method, so each test gets its own
 * rver.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import org.junit.Test;
import processing.core.PGraphicsJava2D;

public class rverTest {

	rver app = new rver();

	void send(ACN_UNI acn, int universe) throws Exception {
		byte[] p = new byte[129];
		// Only the universe's low byte is set; byte 128 is the third DMX slot.
		p[114] = (byte) universe;
		p[128] = 7;
		new DatagramSocket().send(new DatagramPacket(p, 129, InetAddress.getLoopbackAddress(), acn.socket.getLocalPort()));
	}

	@Test
	public void packetsFillTheirUniverseOnly() throws Exception {
		// Port 0 lets the system pick a free port, which send reads back through getLocalPort.
		ACN_UNI acn = new ACN_UNI(1, 8, 0);
		send(acn, 9);
		send(acn, 4);
		// Gives the receiver thread time to take both packets; universe 9 lies outside 1 to 8, so
		// only one counts.
		Thread.sleep(300);
		assertEquals(1, acn.rxCount);
		assertEquals(3, acn.frameForUniverse(4).dataLen);
		assertEquals(7, acn.frameForUniverse(4).data[2]);
	}

	@Test
	public void fTogglesFakeData() {
		app.acn = new ACN_UNI(1, 8, 0);
		app.lastFakeRX = -100;
		app.key = 'f';
		app.keyPressed();
		app.update();
		// Eight frames, each counted once by one fakeRx call.
		assertEquals(8, app.acn.rxCount);
		app.key = 'F';
		app.keyPressed();
		app.lastFakeRX = -100;
		app.update();
		assertEquals(8, app.acn.rxCount);
	}

	@Test
	public void upperSSavesAndOLoads() throws Exception {
		app.sketchPath = Files.createTempDirectory("rver").toString();
		app.config = new Config(app);
		File file = app.dataFile("config.json");
		app.key = 's';
		app.keyPressed();
		// Lowercase 's' is expected not to write the file.
		assertFalse(file.exists());
		app.key = 'S';
		app.keyPressed();
		assertTrue(file.exists());
		Files.write(file.toPath(), "{\"width\": 800}".getBytes());
		app.key = 'O';
		app.keyPressed();
		assertEquals(800, app.config.width());
	}

	@Test
	public void panelDrawsLitAndDarkLeds() {
		app.g = new PGraphicsJava2D();
		app.g.setParent(app);
		app.g.setSize(60, 20);
		Panel.setApp(app);
		app.g.beginDraw();
		// With x 1 and ledSize 10, the first LED covers pixels 10 to 19 and gets 0, 0, 9; dataLen
		// 3 leaves the second LED, at 20 to 29, black.
		new Panel(1, 1, 0, 10).draw(new byte[] { 0, 0, 9, 9, 9, 9 }, 3);
		app.g.endDraw();
		assertEquals(app.color(0, 0, 9), app.g.get(15, 5));
		assertEquals(app.color(0), app.g.get(25, 5));
	}
}
