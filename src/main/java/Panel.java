// One panel of ROWS_PER_PANEL x PIXELS_PER_ROW LEDs; x and y are in LEDs.
public class Panel {

	/**
	 * Shared by every panel, so setApp must run before any draw.
	 */
	static rver app;
	int universe, x, y, ledSize;

	public static void setApp(rver a) {
		app = a;
	}

	public Panel(int universe, int x, int y, int ledSize) {
		this.universe = universe;
		this.x = x;
		this.y = y;
		this.ledSize = ledSize;
	}

	public void draw(byte[] data, int dataLen) {
		for (int r=0; r<app.ROWS_PER_PANEL; r++) {
			for (int c=0; c<app.PIXELS_PER_ROW; c++) {
				// Each LED takes three consecutive bytes, row by row.
				int i = 3 * (r * app.PIXELS_PER_ROW + c);
				// An LED whose third byte lies at or past dataLen is drawn black, so a short
				// packet darkens the panel's tail.
				if (i + 2 < dataLen) app.fill(data[i] & 0xff, data[i+1] & 0xff, data[i+2] & 0xff);
				else                 app.fill(0);
				app.rect((x + c) * ledSize, (y + r) * ledSize, ledSize, ledSize);
			}
		}
	}
}
