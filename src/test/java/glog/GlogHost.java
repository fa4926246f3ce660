package glog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stubs.BlogServer;

/**
 * Starts the blog server stand-in and main.Glog in MicroEmulator (one per JVM:
 * each test class runs in its own), and works its screens as a user would.
 */
public abstract class GlogHost {
	protected static File blog;
	protected static DisplayAccess screen;

	@BeforeClass
	public static void startGlog() throws Exception {
		blog = Files.createTempDirectory("blog").toFile();
		// Port 0 lets the system pick a free port. The proxy settings send Glog's HTTP requests to
		// the stub server, which dispatches on the path only.
		int port = BlogServer.start(0, blog).getAddress().getPort();
		// Set before Headless.main, so they are in place when Glog first connects.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// CameraPlayer reads this file as the scene the camera sees.
		System.setProperty("camera.image", "stubs/scene.png");
		Headless.main(new String[] { "main.Glog" });
		screen = MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	protected static Displayable current() {
		return screen.getCurrent();
	}

	/** Waits until the screen on show has this title. */
	protected static void waitFor(String title) throws InterruptedException {
		// Polls up to 100 times, 100 ms apart: about 10 seconds.
		for (int i = 0; i < 100 && !title.equals(title()); i++) {
			Thread.sleep(100);
		}
		// Asserting after the loop reports the title actually on show.
		assertEquals(title, title());
	}

	protected static String title() {
		return current() == null ? null : current().getTitle();
	}

	/** Signs up through Create New Account. */
	protected static void register(String username, String password)
			throws Exception {
		waitFor("Create New Account");
		type(username, password, password, username + "@example.org");
		press("Register");
		waitFor("Camera");
	}

	/** Captures a picture; returns what the server stand-in keeps of it. */
	protected static byte[] capture(String username) throws Exception {
		press("Capture");
		waitFor("Images Uploaded");
		// Always the user's first picture, so call this once per user in a JVM.
		return Files.readAllBytes(new File(blog, username + "-1.img").toPath());
	}

	/** Enters an account through Already A Member and the Setup Wizard. */
	protected static void enterAccount(String username, String password)
			throws Exception {
		waitFor("Create New Account");
		submitWizard("Already A Member", username, password);
		waitFor("Camera");
	}

	/**
	 * Opens the Setup Wizard with that command, types username, password and
	 * capture parameter, and submits.
	 */
	protected static void submitWizard(String opener, String... values)
			throws Exception {
		press(opener);
		waitFor("Setup Wizard");
		type(values);
		press("Submit");
	}

	/** The state of the camera form's player. */
	protected static int cameraState(Displayable camera) throws Exception {
		// Reads the camera form's private player field by reflection; renaming that field breaks
		// these tests.
		Field player = camera.getClass().getDeclaredField("player");
		player.setAccessible(true);
		return ((Player) player.get(camera)).getState();
	}

	protected static boolean hasCommand(String label) throws Exception {
		return command(label) != null;
	}

	/** Presses the soft key of that label on the screen on show. */
	protected static void press(String label) throws Exception {
		Command command = command(label);
		if (command == null) {
			fail("no command " + label + " on " + current().getTitle());
		}
		screen.commandAction(command, current());
	}

	/** Dismisses the alert on show; returns its text. */
	protected static String dismiss() {
		// Throws ClassCastException if the screen on show is not an Alert.
		String text = ((Alert) current()).getString();
		screen.commandAction(Alert.DISMISS_COMMAND, current());
		return text;
	}

	private static Command command(String label) throws Exception {
		// getCommands is not public in MicroEmulator's Displayable, hence reflection. The first
		// command with the label wins.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector all = (Vector) commands.invoke(current());
		for (int i = 0; i < all.size(); i++) {
			if (((Command) all.elementAt(i)).getLabel().equals(label)) {
				return (Command) all.elementAt(i);
			}
		}
		return null;
	}

	/** Types the values into the text fields of the form on show, in order. */
	protected static void type(String... values) {
		Form form = (Form) current();
		// Non-text items are skipped. Surplus values are dropped, and fields past the last value
		// keep their text.
		for (int i = 0, v = 0; i < form.size() && v < values.length; i++) {
			if (form.get(i) instanceof TextField) {
				((TextField) form.get(i)).setString(values[v++]);
			}
		}
	}
}
