/*
 * Shows a registration form, and offers a route to SetupWizard for users who already have an
 * account. Register runs local checks, then sends the entries and a string of device properties to
 * the server on a background thread. A reply that starts with "Transaction Success" stores the
 * username and password through PreferenceStore and returns to the previous screen. Any other
 * reply is shown as an error. The device-property string is built once in the constructor, so it
 * is ready before any Register command.
 */
package signup;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import alertUI.AlertDialogs;
import ports.ServerConnector;
import preference.PreferenceStore;
import preference.SetupWizard;

public final class AccountForm extends Form implements CommandListener {
	static final Command registerCommand = new Command("Register", Command.OK, 1);
	static final Command alreadyMemberCommand = new Command("Already A Member", Command.EXIT, 1);
	private static TextField usernameField;
	private static TextField passwordField;
	private static TextField confirmField;
	private static TextField emailField;
	private Display display;
	private Displayable backScreen;
	private ServerConnector serverConnector;
	/**
	 * Starts empty because collectSystemInfo appends to it; it is sent with every registration
	 * from this form.
	 */
	private String systemInfo="";
	private PreferenceStore preferences;
	private SetupWizard setupWizard;
	
	private static final String cldcPropertyKeys[] = {"microedition.profiles", "microedition.configuration", "microedition.locale", "microedition.platform", "microedition.encoding", "microedition.commports", "microedition.hostname", "microedition.jtwi.version"};
	private static final String propertyGroupNames[] = {"CLDC&MIDP", "Optional packages", "MMAPI", "Bluetooth API", "FileConnection API", "WMA", "SATSA", "Other"};
	private static final String optionalPackagePropertyKeys[] = {"microedition.media.version", "microedition.pim.version", "microedition.io.file.FileConnection.version", "microedition.m3g.version", "microedition.location.version", "microedition.global.version", "microedition.chapi.version", "microedition.sip.version"};
	private static final String mmapiPropertyKeys[] = {"supports.mixing", "supports.audio.capture", "supports.video.capture", "supports.recording", "audio.encodings", "video.encodings", "video.snapshot.encodings", "streamable.contents"};
	private static final String btPropertyKeys[] = {"bluetooth.api.version", "bluetooth.l2cap.receiveMTU.max", "bluetooth.connected.devices.max", "bluetooth.connected.inquiry", "bluetooth.connected.page", "bluetooth.connected.inquiry.scan", "bluetooth.connected.page.scan", "bluetooth.master.switch", "bluetooth.sd.trans.max", "bluetooth.sd.attr.retrievable.max"};
	private static final String fileConnPropertyKeys[] = {"fileconn.dir.photos", "fileconn.dir.videos", "fileconn.dir.tones", "fileconn.dir.memorycard", "fileconn.dir.private", "fileconn.dir.photos.name", "fileconn.dir.videos.name", "fileconn.dir.tones.name", "fileconn.dir.memorycard.name", "file.separator"};
	private static final String wmaPropertyKeys[] = {"wireless.messaging.sms.smsc"};	
	private static final String satsaPropertyKeys[] = {"microedition.smartcardslots"};	
	private static final String nokiaExtPropertyKeys[] = {"com.nokia.mid.dateformat", "com.nokia.mid.timeformat", "com.nokia.network.access", "com.nokia.mid.imei"};  
	
	public AccountForm(Display display, Displayable backScreen) {
		super("Create New Account");
		this.display = display;
		this.backScreen = backScreen;
		// Loads the stored preferences now, so a registration saves the new username and password
		// alongside whatever server, brand and capture values were already stored or defaulted.
		this.preferences = new PreferenceStore();
		
		// The wizard's Back returns to this form, and its Submit goes to this form's back screen,
		// the same place a successful registration leads.
		this.setupWizard = new SetupWizard(this.display, this, backScreen);
		this.serverConnector = new ServerConnector();
		buildForm();
		collectSystemInfo();
	}

	private void buildForm() {
		usernameField =new TextField("Username", "", 128, TextField.ANY);
		passwordField =new TextField("Password", "", 128, TextField.ANY);
		confirmField =new TextField("Confirm Password", "", 128, TextField.ANY);
		emailField =new TextField("Email Address", "", 128, TextField.EMAILADDR);
		
		append("Welcome to Glogger! You can register here or if you already have an account, please select \"Already A Member\"");
		append(usernameField);
		append(passwordField);
		append(confirmField);
		append(emailField);
		addCommand(registerCommand);
		addCommand(alreadyMemberCommand);
		setCommandListener(this);
	}//build Form

	public final void commandAction(Command c, Displayable d) {
		if(c.equals(registerCommand)) {
			submitRegistration();
		} else if (c.equals(alreadyMemberCommand)) {
			// Switches screens without saving anything from this form.
			display.setCurrent(setupWizard);
		}
	}
	
	private void submitRegistration(){
		// Same three checks as SetupWizard.submit; the confirmation and email fields are not
		// checked here and go to the server as entered.
		if(usernameField.getString().equals("guest")) {
			AlertDialogs.showError(display, "Error", "Invalid Username: 'guest' account is now allowed");
		} else if (usernameField.getString().length() == 0) {
			AlertDialogs.showError(display, "Error", "Please Enter a username");
		} else if (passwordField.getString().length() < 4){
			AlertDialogs.showError(display, "Error", "Invalid password: password is too short");
		} else {
			// The network call runs on its own thread so commandAction returns without waiting for
			// the server, while the title shows progress.
			new Thread(){
				public void run(){
					setTitle("Connecting to Server...");
					String response =  ServerConnector.register(usernameField.getString(),passwordField.getString(), confirmField.getString(), emailField.getString(), systemInfo);
					setTitle("Transaction Completed...");
					// A null reply shows a generic error and leaves the preferences untouched.
					if(response==null){
						AlertDialogs.showError(display, "Transaction Error", "Dead?");
					} else {
						// Success means the reply begins with that text at index 0; the text found
						// anywhere else, or any other reply, is shown to the user as the error
						// message.
						if(response.indexOf("Transaction Success")==0){
							savePreferences();
							setTitle("Transaction Success");
							display.setCurrent(backScreen);
						} else {
							AlertDialogs.showError(display, "Transaction Error", response);
						}
					}
				}
			}.start(); //starts thread
		}
	}
	
	private void collectSystemInfo(){
		// Values are appended with no separators, and a property the device does not define comes
		// back null and is appended as the text null.
		systemInfo+="CLDC:";
		for (int i=0;i<cldcPropertyKeys.length;i++)
			systemInfo+=System.getProperty(cldcPropertyKeys[i]); 
		systemInfo+="MMAPI:";
		// Each MMAPI value is preceded by the literal text CLDC; for example, a device answering
		// true for supports.mixing adds CLDCtrue.
		for (int i=0;i<mmapiPropertyKeys.length;i++)
			systemInfo+="CLDC"+System.getProperty(mmapiPropertyKeys[i]); 
	}
	
	private void savePreferences(){
		preferences.setUsername(usernameField.getString());
		preferences.setPassword(passwordField.getString());
		// save rewrites all six records, so server, brand, camera flag and capture parameter are
		// written back with the values loaded in the constructor.
		preferences.save();
	}
	
}
