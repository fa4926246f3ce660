/*
 * Enters an account, then checks that Sleep stops the camera player and swaps Capture and Sleep
 * for Wake Up, that Wake Up reverses both, and that Exit ends the MIDlet.
 */
package glog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SleepExitTest extends GlogHost {
	@Test
	public void sleepStopsThePreviewWakeUpRestartsItExitEnds() throws Exception {
		enterAccount("ann", "pass1");
		Displayable camera = current();
		assertEquals(Player.STARTED, cameraState(camera));
		press("Sleep");
		assertTrue(cameraState(camera) < Player.STARTED);
		// Joined with ||, so either command left after Sleep fails the test.
		assertFalse(hasCommand("Capture") || hasCommand("Sleep"));
		press("Wake Up");
		assertEquals(Player.STARTED, cameraState(camera));
		assertTrue(hasCommand("Capture") && hasCommand("Sleep"));
		assertFalse(hasCommand("Wake Up"));
		// Kept before Exit: afterwards the bridge must report a different current MIDlet, showing
		// this one has ended.
		MIDlet glog = MIDletBridge.getCurrentMIDlet();
		press("Exit");
		assertNotSame(glog, MIDletBridge.getCurrentMIDlet());
	}
}
