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
		submitWizard("Options", "ann", "pass1", "encoding=png");
		waitFor("Camera");
		assertEquals("PNG", new String(capture("ann"), 1, 3));
	}
}
