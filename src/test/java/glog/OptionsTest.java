/*
 * Opens Options, backs out, reopens it, types the account and encoding=png and picks the third
 * choice, then checks that the next capture is a PNG and that a newly built SetupWizard shows the
 * same choice.
 */
package glog;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import preference.SetupWizard;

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
		((ChoiceGroup) ((Form) current()).get(2)).setSelectedIndex(2, true);
		press("Submit");
		waitFor("Camera");
		// A PNG file starts with byte 0x89 followed by the letters PNG, so bytes 1 to 3 read
		// "PNG".
		assertEquals("PNG", new String(capture("ann"), 1, 3));
		// Built afresh, so index 2 here shows the choice outlived the form it was made in.
		SetupWizard reopened = new SetupWizard(null, null, null);
		assertEquals(2, ((ChoiceGroup) reopened.get(2)).getSelectedIndex());
	}
}
