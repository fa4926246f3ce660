/*
 * Stand-in for the MMAPI (JSR-135) VideoControl of a camera phone, which
 * MicroEmulator lacks: only the members that Glog calls. CameraPlayer is the
 * camera that implements it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
	int USE_GUI_PRIMITIVE = 0;

	Object initDisplayMode(int mode, Object arg);

	byte[] getSnapshot(String imageType) throws MediaException;
}
