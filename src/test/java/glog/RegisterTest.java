/*
 * Submits a signup with different passwords and checks the server's refusal in the alert, then
 * retypes matching ones and checks the account file exists and the camera preview runs.
 */
package glog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.media.Player;

import org.junit.Test;

public class RegisterTest extends GlogHost {
	@Test
	public void refusedSignupIsShownAndAcceptedOneOpensTheCamera() throws Exception {
		waitFor("Create New Account");
		type("ann", "pass1", "pass2", "ann@example.org");
		press("Register");
		waitFor("Transaction Error");
		assertEquals("Transaction Error: the passwords differ", dismiss());
		waitFor("Transaction Completed...");
		// Only three values: type stops when they run out, so the email field keeps what was typed
		// before.
		type("ann", "Pass1", "Pass1");
		press("Register");
		waitFor("Camera");
		assertTrue(new File(blog, "ann.account").exists());
		assertEquals(Player.STARTED, cameraState(current()));
	}
}
