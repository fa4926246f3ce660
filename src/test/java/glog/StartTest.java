/*
 * Tries to register the name guest and then a three-letter password, checks that each error alert
 * gives its reason, and checks that the server folder stays empty, so no account file was written.
 */
package glog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GlogHost {
	@Test
	public void newUserMustCreateAnAccountAndItsChecksComeFirst() throws Exception {
		waitFor("Create New Account");
		type("guest", "pass1", "pass1");
		press("Register");
		waitFor("Error");
		// Greater than 0 rather than at least 0: the quoted name must follow other text in the
		// message.
		assertTrue(dismiss().indexOf("'guest'") > 0);
		waitFor("Create New Account");
		type("ann", "abc", "abc");
		press("Register");
		waitFor("Error");
		assertTrue(dismiss().indexOf("too short") > 0);
		waitFor("Create New Account");
		assertEquals(0, blog.list().length);
	}
}
