// The latest DMX data of one universe.
public class ACNFrame {
	byte[] data = new byte[512];
	int dataLen = 0; // slots the last packet carried
}
