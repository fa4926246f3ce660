/*
 * Registers, then saves a wrong password through Options and checks the capture ends in an
 * authorization alert; then saves encoding=foo and checks the capture fails with the camera form
 * still on show.
 */
package glog;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class UploadErrorsTest extends GlogHost {
	@Test
	public void wrongPasswordAndUnknownEncodingFailTheCapture() throws Exception {
		register("ann", "pass1");
		Displayable camera = current();
		// Only two values, so type leaves the capture-parameter field as it was.
		submitWizard("Options", "ann", "wrong");
		waitFor("Camera");
		press("Capture");
		waitFor("Authorization Error");
		dismiss();
		waitFor("Upload Failed");

		submitWizard("Options", "ann", "pass1", "encoding=foo");
		waitFor("Upload Failed");
		press("Capture");
		waitFor("Exception, Cannot take pictures");
		assertEquals(camera, current());
	}
}
