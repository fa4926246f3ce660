/*
 * Shows a form for editing the stored username, password, phone brand and capture parameter,
 * prefilled from a PreferenceStore it loads on construction. Submit validates the entries, copies
 * them into that store, saves it and switches the display to the next screen. Back switches to the
 * previous screen without saving. The camera option sits in a choice group that is read when
 * saving but never added to the form, so its loaded value passes through unchanged.
 */
package preference;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import alertUI.AlertDialogs;

public final class SetupWizard extends Form implements CommandListener {
	static final Command submitCommand = new Command("Submit", Command.ITEM, 3);
	static final Command backCommand = new Command("Back", Command.EXIT, 1);
	private TextField usernameField;
	private TextField passwordField;
	private ChoiceGroup brandGroup;
	private TextField captureParameterField;
	/**
	 * Order matters: buildForm maps a stored brand to index 0, 1 or 2 of this array, and
	 * saveSettings stores the selected string back.
	 */
	private static String[] phoneBrands = {"Sony Ericsson", "Nokia", "Motorola"};
	private ChoiceGroup filterGroup;
	private Display display;
	private Displayable backScreen;
	private PreferenceStore preferences; 
	private Displayable nextScreen;
	
	public SetupWizard(Display display, Displayable backScreen, Displayable nextScreen) {
		super("Setup Wizard");
		this.display = display;
		this.backScreen = backScreen;
		this.nextScreen = nextScreen;
		this.preferences = new PreferenceStore(); 
		buildForm();		
	}
	
	private void buildForm() {
		usernameField = new TextField("Username", preferences.getUsername(), 128, TextField.ANY);
		passwordField = new TextField("Password", preferences.getPassword(), 128, TextField.PASSWORD);
		brandGroup = new ChoiceGroup("Phone Brand", Choice.EXCLUSIVE, phoneBrands, null);
		captureParameterField = new TextField("Capture Parameter", preferences.getCaptureParameter(), 256, TextField.ANY);
		// A stored brand that matches none of the three names selects nothing explicitly, which
		// leaves the exclusive group's own default selection; that selection is then saved on
		// submit.
		if(preferences.getPhoneBrand().equals("Sony Ericsson")){
			brandGroup.setSelectedIndex(0, true);
		} else if (preferences.getPhoneBrand().equals("Nokia")){
			brandGroup.setSelectedIndex(1, true);
		} else if (preferences.getPhoneBrand().equals("Motorola")){
			brandGroup.setSelectedIndex(2, true);
		}
		final String[] filterNames = {"Use Camera Parameter"}; 
		filterGroup = new ChoiceGroup("Filter", Choice.MULTIPLE, filterNames, null);
		// Mirrors the stored flag so that saveSettings writes the same value back, since the user
		// has no way to change this group.
		if(preferences.isUseCamera()){
			filterGroup.setSelectedIndex(0, true);
		} else {
			filterGroup.setSelectedIndex(0, false);
		}
		
		// the filter group is kept for saving but not shown on the form
		append(usernameField);
		append(passwordField);
		append(brandGroup);
		append(captureParameterField);
		addCommand(submitCommand);
		addCommand(backCommand);
		setCommandListener(this);		
	}

	public final void commandAction(Command c, Displayable d) {
		if(c.equals(submitCommand)) {
			submit();
		} else if(c.equals(backCommand)) {
			display.setCurrent(backScreen);
		}	
	}

	private void submit() {
		// Checks run in order and stop at the first failure: the name guest, then an empty name,
		// then a password under four characters, so "abc" is rejected and "abcd" passes.
		if(usernameField.getString().equals("guest")) {
			AlertDialogs.showError(display, "Error", "Invalid Username: 'guest' account is now allowed");
		} else if (usernameField.getString().length() == 0) {
			AlertDialogs.showError(display, "Error", "Please Enter a username");
		} else if (passwordField.getString().length() < 4){
			AlertDialogs.showError(display, "Error", "Invalid password: password is too short");
		} else {
			// Saving happens before the screen change; a failed save only prints a stack trace
			// inside PreferenceStore, so the screen still changes.
			saveSettings();
			display.setCurrent(nextScreen);
		}
	}

	private void saveSettings() {
		preferences.setUsername(usernameField.getString());
		preferences.setPassword(passwordField.getString());
		preferences.setCaptureParameter(captureParameterField.getString());
		preferences.setPhoneBrand(brandGroup.getString(brandGroup.getSelectedIndex()));
		if(filterGroup.isSelected(0)){
			preferences.setUseCamera(true);
		} else {
			preferences.setUseCamera(false);
		}
		System.out.println("SAVING!"+usernameField.getString());
		preferences.save();
	}

}
