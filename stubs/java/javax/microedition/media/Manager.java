/*
 * Stand-in for the MMAPI Manager of a camera phone: it stands before
 * MicroEmulator's own Manager on the class path, whose createPlayer gives no
 * player. "capture://video" gives the camera (CameraPlayer).
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {
	private Manager() {
	}

	public static Player createPlayer(String locator) throws IOException,
			MediaException {
		// A null locator gives MediaException here; MMAPI throws IllegalArgumentException.
		if ("capture://video".equals(locator)) {
			return new CameraPlayer();
		}
		throw new MediaException("No player for " + locator);
	}
}
