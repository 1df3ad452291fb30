/*
 * Holds one setting, width, defaulting to 1000; the constructor calls load, so a saved value
 * replaces the default, and a missing file or key keeps the current value.
 */
import java.io.File;
import processing.core.PApplet;
import processing.data.JSONObject;

// The sketch's settings, kept in data/config.json under the sketch path.
public class Config {

	PApplet app;
	int width = 1000;

	public Config(PApplet app) {
		this.app = app;
		load();
	}

	public int width() {
		return width;
	}

	public void save() {
		app.saveJSONObject(new JSONObject().setInt("width", width), app.dataPath("config.json"));
	}

	public void load() {
		File file = app.dataFile("config.json");
		if (file.exists()) width = PApplet.loadJSONObject(file).getInt("width", width);
	}
}
