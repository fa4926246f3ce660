package cameraUI;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;

import alertUI.AlertDialogs;

import ports.ServerConnector;

import preference.PreferenceStore;

import preference.SetupWizard;

/**
 * Camera preview screen that captures and uploads images.
 */
public final class CameraForm extends Form implements CommandListener {

	/**
	 * Static but reassigned by every constructor, so all instances share whichever store and
	 * client were created last.
	 */
	private static PreferenceStore settings;
	private static ServerConnector uploadClient;
	private TextField commentField;

	/**
	 * Also static and recreated per constructor; commandAction matches by identity, so these must
	 * be the very objects added to the form.
	 */
	private static Command captureCommand, optionsCommand, sleepCommand,
			wakeCommand, exitCommand;
	private Player player;
	private VideoControl videoControl;
	private byte[] snapshot;

	private Display display;

	private MIDlet midlet;
	private SetupWizard settingsForm;
	private boolean running = false;

	/**
	 * Creates the commands and starts the camera preview.
	 */
	public CameraForm(Display display, MIDlet midlet) {
		// init Form
		super("Camera");
		this.display = display;
		this.midlet = midlet;

		settings = new PreferenceStore();

		// Create Comment Form
		commentField = new TextField("Comment", "", 128, TextField.ANY);

		// add options scren
		settingsForm = new SetupWizard(display, this, this);

		/*
		 * Create commands for the View screen. Nokia phones get other command
		 * types than all other brands.
		 */
		if (settings.getPhoneBrand().equals("Nokia")) {
			captureCommand = new Command("Capture", Command.OK, 1);
			optionsCommand = new Command("Options", Command.CANCEL, 3);
			sleepCommand = new Command("Sleep", Command.OK, 2);
			wakeCommand = new Command("Wake Up", Command.OK, 2);
			exitCommand = new Command("Exit", Command.OK, 4);
		} else {
			captureCommand = new Command("Capture", Command.CANCEL, 1);
			optionsCommand = new Command("Options", Command.OK, 3);
			sleepCommand = new Command("Sleep", Command.CANCEL, 2);
			wakeCommand = new Command("Wake Up", Command.CANCEL, 2);
			exitCommand = new Command("Exit", Command.CANCEL, 4);
		}

		// add the commands to the Form
		this.addCommand(captureCommand);
		this.addCommand(optionsCommand);
		this.addCommand(exitCommand);
		// wakeCommand is left off here; the sleep handler swaps it in.
		this.addCommand(sleepCommand);

		setCommandListener(this); // A listener for commands is now installed
		// The preview item is appended before the comment field, so it sits above it on the form.
		startPreview();
		append(commentField);
		uploadClient = new ServerConnector(); // Create the upload client
	}

	public final void startPreview() {
		try {
			// The player is created only on the first call; after stopPreview has deallocated it,
			// prefetch re-acquires resources before restarting.
			if (player == null) {

				player = Manager.createPlayer("capture://video");
				player.realize();

				// Grab the video control and set it to the current display
				videoControl = (VideoControl) player
						.getControl("VideoControl");

				// Without a VideoControl no preview is shown, and a later capture fails into
				// uploadImage's catch.
				if (videoControl != null) {
					/*
					 * Add the video camera display -- [ Preview ] to the
					 * current display
					 */
					this.append((Item) videoControl.initDisplayMode(
							VideoControl.USE_GUI_PRIMITIVE, null));
				}

				player.start();
				running = true;
			} else {
				player.prefetch();
				player.start();
			}
		} catch (Exception e) {
			System.out.println("Exception: " + e.toString());
		}
	}

	public final void stopPreview() {
		try {
			// Before a player exists this throws, and the exception is shown as an alert.
			player.stop();
			player.deallocate();
			running = false;
		} catch (Exception e) {
			AlertDialogs.showInfo(display, "Error", e.toString());
		}
	}

	public final boolean isRunning() {
		return running;
	}

	/**
	 * Synchronized, so overlapping capture threads take snapshots one at a time.
	 */
	private synchronized void uploadImage() {
		try {
			setTitle("Taking Image");
			// Rereads stored settings so the capture parameter reflects edits made in the options
			// form.
			settings.reload();

			snapshot = videoControl.getSnapshot(settings.getCaptureParameter()); // uses parameter encoding = "<encoding>" to specify the image encoding

			// send the image to the server in a background thread
			if (snapshot != null) {
				setTitle("Uploading Image");
				new Thread(new Runnable() {
					@Override
					public final void run() {
						// upload the image with its comment, return a string
						// with some detail information
						String results = uploadClient.upload(snapshot,
								commentField.getString());

						// if the results is less than 4 letters, the transfer
						// has failed
						if (results.length() < 4) {
							// show alert that authentication has failed.
							AlertDialogs
									.showError(
											display,
											"Authorization Error",
											"Please Check your username and password!\n To register, please visit \ncamerablog.example\n");
							setTitle("Upload Failed");
						} else {
							AlertDialogs
									.showConfirmation(display, "Images Uploaded",
											"Thank You. Your images has been uploaded to the server successfully");
							setTitle("Upload Completed");
						}
					}
				}).start();
			}
		} catch (Exception e) {
			setTitle("Exception, Cannot take pictures");
			System.out.println("Exception: " + e.toString());
		}
	}

	/**
	 * Handles the commands of this form.
	 */
	@Override
	public final void commandAction(Command command, Displayable d) {

		if (command == captureCommand) {
			// Commands arrive on the system event thread; the snapshot and upload must not block
			// it.
			new Thread(new Runnable() {
				public final void run() {
					uploadImage();
				}
			}).start();
		} else if (command == exitCommand) {
			// notifyDestroyed does not call destroyApp, and the preview is not stopped first.
			midlet.notifyDestroyed();
		} else if (command == optionsCommand) {
			display.setCurrent(settingsForm);
		} else if (command == sleepCommand) {
			// Capture is removed while asleep because the player has been deallocated.
			stopPreview();
			removeCommand(captureCommand);
			removeCommand(sleepCommand);
			this.addCommand(wakeCommand);
		} else if (command == wakeCommand) {
			startPreview();
			this.addCommand(captureCommand);
			this.addCommand(sleepCommand);
			removeCommand(wakeCommand);
		}
	}
}
