package alertUI;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * This is a static class which is used to warn people.
 */
public final class AlertDialogs {
	/**
	 * Private so the class is never instantiated; every method is static.
	 */
	private AlertDialogs() {
	}

	/**
	 * Shows a little informational alert dialog on the screen
	 * 
	 * @param display
	 *            The display object (usually retrieved like so:
	 *            Display.getDisplay(this) )
	 * @param title
	 *            The title of the dialog - ex: "Info"
	 * @param text
	 *            The text within the dialog box itself - ex: "This is shown as
	 *            info"
	 */
	public static void showInfo(Display display, String title, String text) {
		Alert dialog = new Alert(title);
		// FOREVER keeps the alert up until the user dismisses it; a default timeout would let it
		// vanish on its own.
		dialog.setTimeout(Alert.FOREVER);
		dialog.setString(text);
		// Once the alert is dismissed, the Displayable that was current before this call becomes
		// current again.
		display.setCurrent(dialog);
	}

	/**
	 * Shows a little error alert dialog on the screen
	 * 
	 * @param display
	 *            The display object (usually retrieved like so:
	 *            Display.getDisplay(this) )
	 * @param title
	 *            The title of the dialog - ex: "Error"
	 * @param text
	 *            The text within the dialog box itself - ex: "This is shown as
	 *            error"
	 */
	public static void showError(Display display, String title, String text) {
		Alert dialog = new Alert(title);
		dialog.setTimeout(Alert.FOREVER);
		// Unlike showInfo, an alert type is set, so the device may add an error icon or sound.
		dialog.setType(AlertType.ERROR);
		dialog.setString(text);
		display.setCurrent(dialog);
	}

	/**
	 * Shows a little confirmation alert dialog on the screen
	 * 
	 * @param display
	 *            The display object (usually retrieved like so:
	 *            Display.getDisplay(this) )
	 * @param title
	 *            The title of the dialog - ex: "Confirmation"
	 * @param text
	 *            The text within the dialog box itself - ex: "This is shown as
	 *            confirmation"
	 */
	public static void showConfirmation(Display display, String title,
			String text) {
		Alert dialog = new Alert(title);
		dialog.setTimeout(Alert.FOREVER);
		dialog.setType(AlertType.CONFIRMATION);
		dialog.setString(text);
		display.setCurrent(dialog);
	}

}
