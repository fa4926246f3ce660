/*
 * Stand-in for a camera phone's camera: the scene in front of the lens is the
 * picture file named by the system property camera.image. The preview shows it
 * as an ImageItem; a snapshot encodes it with javax.imageio.
 */
package javax.microedition.media;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.media.control.VideoControl;

import org.microemu.midp.media.BasicPlayer;

final class CameraPlayer extends BasicPlayer implements VideoControl {
	private static File scene() {
		return new File(System.getProperty("camera.image"));
	}

	public Control getControl(String type) {
		return type.endsWith("VideoControl") ? this : null;
	}

	public Control[] getControls() {
		return new Control[] { this };
	}

	public String getContentType() {
		return "video/x-camera";
	}

	public void close() {
		setState(CLOSED);
	}

	public Object initDisplayMode(int mode, Object arg) {
		try {
			byte[] data = Files.readAllBytes(scene().toPath());
			return new ImageItem(null, Image.createImage(data, 0, data.length),
					ImageItem.LAYOUT_CENTER, "camera preview");
		} catch (IOException e) {
			return new ImageItem(null, null, ImageItem.LAYOUT_CENTER, "no camera: " + e);
		}
	}

	/** imageType is "encoding=X": the scene encoded as X. */
	public byte[] getSnapshot(String imageType) throws MediaException {
		// A null imageType throws NullPointerException here; MMAPI takes null as the default
		// encoding.
		String encoding = imageType.substring(imageType.indexOf('=') + 1);
		try {
			BufferedImage picture = ImageIO.read(scene());
			BufferedImage rgb = new BufferedImage(picture.getWidth(),
					picture.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.getGraphics().drawImage(picture, 0, 0, null);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (!ImageIO.write(rgb, encoding, out)) {
				throw new MediaException("Cannot encode as " + encoding);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new MediaException(e.toString());
		}
	}
}
