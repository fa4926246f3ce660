/*
 * Enters an existing account through the Setup Wizard, after first backing out of it once, then
 * reads the saved Preferences record store directly and checks that pausing the MIDlet stops the
 * camera player and resuming starts it again.
 */
package glog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class MemberTest extends GlogHost {
	@Test
	public void savedAccountPersistsAndResumesOnTheCamera() throws Exception {
		waitFor("Create New Account");
		press("Already A Member");
		waitFor("Setup Wizard");
		press("Back");
		enterAccount("ann", "pass1");

		// The false flag opens the store without creating it, so this throws if nothing was saved.
		RecordStore store = RecordStore.openRecordStore("Preferences", false);
		// Record IDs start at 1; six records are expected, with the username at ID 2 and the
		// password at ID 4.
		assertEquals(6, store.getNumRecords());
		assertEquals("ann", new String(store.getRecord(2)));
		assertEquals("pass1", new String(store.getRecord(4)));
		store.closeRecordStore();

		Displayable camera = current();
		MIDletAccess glog = MIDletBridge.getMIDletAccess();
		glog.pauseApp();
		// Any state below STARTED passes, so the test only asks that the preview is not running.
		assertTrue(cameraState(camera) < Player.STARTED);
		glog.startApp();
		waitFor("Camera");
		assertEquals(Player.STARTED, cameraState(camera));
	}
}
