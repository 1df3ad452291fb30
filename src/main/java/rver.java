/*
 * A Processing sketch that draws eight LED panels over a resized outline image, feeding each panel
 * the latest frame an ACN_UNI receiver holds for its universe. setup sizes the window from the
 * config width and derives the panel offset and LED size from the image; draw then repaints, runs
 * update, and draws each panel inside that offset before the rx counter.
 */
import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class rver extends PApplet {

	final int FPS = 60;
	Config config;
	PFont header_font;
	boolean fakeRXmode = false;
	long lastFakeRX = 0;


	public rver() {
		super();

		// universe, x offset, y offset for each panel
		panelInfo = new int[][] { 
			{ 4,  0, PANEL1_Y },
			{ 3, 20, PANEL1_Y },
			{ 2, 40, PANEL1_Y },
			{ 1, 60, PANEL1_Y },
			{ 8,  0, PANEL2_Y },
			{ 7, 20, PANEL2_Y }, 
			{ 6, 40, PANEL2_Y },
			{ 5, 60, PANEL2_Y } };

		lx = 0;
		ly = 0;
	}

	ACN_UNI acn;

	final int PANELS_PER_SECTION = 4;
	final int ROWS_PER_PANEL = 5;
	final int PIXELS_PER_ROW = 20;
	final int SECTIONS = 2;
	final int TOTAL_PANELS = (PANELS_PER_SECTION * SECTIONS);
	int ledSize = 0;

	Panel[] Panels = new Panel[TOTAL_PANELS];

	final int PANEL1_Y = 0;
	final int PANEL2_Y = 13;

	int [][] panelInfo;
	int lx, ly; // offset to bump off image edge
	PImage backgroundImg;

	public void setup() {
		config = new Config(this);

		backgroundImg = loadImage("data/RV_Outline_Light_Side_2015.png");
		// A height of 0 keeps the aspect ratio, so the window height below follows the config
		// width.
		backgroundImg.resize(config.width(), 0);
		size(config.width(), backgroundImg.height);
		lx = (int) (0.03f * backgroundImg.width);
		ly = (int) (0.08f * backgroundImg.height);
		// 80 is four panels of 20 pixels across; a 1000-pixel-wide image gives 800 / 80 = 10.
		ledSize = (int) (0.8f * (float)backgroundImg.width) / 80;

		frameRate(FPS);

		Panel.setApp(this);

		acn = new ACN_UNI(1, 8, 5568);

		// Needs at least TOTAL_PANELS rows in panelInfo, one per panel in the same order.
		for (int i=0; i<Panels.length; i++) {
			int rr[] = panelInfo[i];
			int universe = rr[0];
			Panels[i] = new Panel(universe, rr[1], rr[2], ledSize); 
		}

		header_font = loadFont("Helvetica-24.vlw");
	}

	public void update() {
		if (fakeRXmode) {
			// Fake frames are throttled to one per 50 ms, whatever the draw rate.
			if (millis() - lastFakeRX > 50) { // ~20 FPS
				acn.fakeRx();
				lastFakeRX = millis();
			}
		}
	}

	public void draw() {
		background(backgroundImg);

		update();

		pushMatrix();
		translate(lx, ly);

		for (int i=0; i<Panels.length; i++) {
			int universe = Panels[i].universe;
			ACNFrame frame = acn.frameForUniverse(universe);
			Panels[i].draw(frame.data, frame.dataLen);
		}

		popMatrix();

		drawHeader();
	}

	public void drawHeader() {
		fill(0, 200, 200);
		pushMatrix();
		translate(10, backgroundImg.height - 10);
		textFont(header_font, 24);
		text(String.format("rx: %d", acn.rxCount), 0, 0);
		popMatrix();

	}

	public void keyPressed() {
		switch(key) {
		case 'F':
		case 'f':
			fakeRXmode = !fakeRXmode;
			break;
		case 'S':
			config.save();
			break;
		case 'O':
			config.load();
			break;
		}
	}

	// this is here since it is a processing java project
	static public void main(String args[]) {
		// The sketch name goes first so PApplet.main launches this class, with any arguments
		// appended.
		String[] a = new String[] { "rver" };
		if (args != null) PApplet.main(concat(a, args));
		else              PApplet.main(a);
	}
}
