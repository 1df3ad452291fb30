/*
 * Binds a UDP socket in the constructor and, only if that succeeds, starts a thread running run,
 * which receives datagrams into one reused buffer and copies each packet's DMX slots into the
 * frame for its universe. A frame's index is its universe minus firstUniverse, the same offset
 * frameForUniverse uses. rxCount counts accepted packets, and fakeRx adds one per frame.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Random;

// Receives E1.31 (sACN) packets on a UDP port, one frame per universe.
public class ACN_UNI implements Runnable {

	int firstUniverse;
	ACNFrame[] frames;
	int rxCount = 0;
	DatagramSocket socket;
	Random random = new Random();

	public ACN_UNI(int firstUniverse, int universeCount, int port) {
		this.firstUniverse = firstUniverse;
		frames = new ACNFrame[universeCount];
		for (int i=0; i<universeCount; i++) {
			frames[i] = new ACNFrame();
		}
		try {
			socket = new DatagramSocket(port);
			new Thread(this).start();
		} catch (IOException e) {
			System.out.println("sACN port " + port + ": " + e);
		}
	}

	public void run() {
		// Holds the 126 header bytes plus up to 512 slots; receive truncates longer datagrams to
		// this size.
		byte[] buf = new byte[126 + 512];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		while (true) {
			try {
				socket.receive(packet);
			} catch (IOException e) {
				// A receive failure, such as a closed socket, ends the thread for good.
				return;
			}
			// E1.31: universe at bytes 113-114, DMX slots from 126
			int i = ((buf[113] & 0xff) << 8 | (buf[114] & 0xff)) - firstUniverse;
			// With firstUniverse 1 and 8 frames, universe 4 gives index 3, while universe 9 gives
			// 8 and is dropped.
			if (packet.getLength() < 126 || i < 0 || i >= frames.length) continue;
			// A 129-byte packet yields dataLen 3.
			frames[i].dataLen = packet.getLength() - 126;
			System.arraycopy(buf, 126, frames[i].data, 0, frames[i].dataLen);
			rxCount++;
		}
	}

	public ACNFrame frameForUniverse(int universe) {
		return frames[universe - firstUniverse];
	}

	public void fakeRx() {
		for (ACNFrame frame : frames) {
			random.nextBytes(frame.data);
			frame.dataLen = frame.data.length;
			rxCount++;
		}
	}
}
