package glog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OptionsTest extends GlogHost {
	@Test
	public void optionsSavesWhatIsTypedThereAndTheNextCaptureUsesIt() throws Exception {
		register("ann", "pass1");
		press("Options");
		waitFor("Setup Wizard");
		press("Back");
		waitFor("Camera");
		press("Options");
		waitFor("Setup Wizard");
		type("ann", "pass1", "encoding=png");
		press("Submit");
		waitFor("Camera");
		assertEquals("PNG", new String(capture("ann"), 1, 3));
	}
}
