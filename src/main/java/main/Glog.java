package main;

import cameraUI.CameraForm;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import preference.PreferenceStore;

import signup.AccountForm;

/**
 * The MIDlet must be implemented so it can be run as part of an application
 * suite. (MIDlets are bundled into Jar Files - also known as suites)
 */
public class Glog extends MIDlet {

	private Display display;
	private CameraForm camera;

	/**
	 * Gets the Display object (this) so it can be manipulated later.
	 */
	public Glog() {
		this.display = Display.getDisplay(this);
		// The camera form, and its preview, are built here, before startApp picks which screen to
		// show.
		camera = new CameraForm(display, this);
	}

	/**
	 * Shows the signup form for guests or missing passwords, else the camera.
	 */
	public void startApp() {
		PreferenceStore settings = new PreferenceStore();
		// A guest user or a password under 4 characters is sent to the signup form.
		if (settings.getUsername().equals("guest")
				|| settings.getPassword().length() < 4) {
			display.setCurrent(new AccountForm(display, camera));
		} else {
			// check and see if it is running. if not,
			// 1. activtate, show preview
			// 2. start again
			if(!camera.isRunning()) {
				camera.startPreview();
			}
			display.setCurrent(camera);
		}

	}

	/**
	 * Stops the camera preview.
	 */
	public void pauseApp() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	public void destroyApp(boolean destroy) {
	}
}
