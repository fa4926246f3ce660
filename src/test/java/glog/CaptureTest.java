/*
 * Registers, types a comment into the camera form and captures, then checks the camera form's
 * title, that the stored upload begins with the JPEG start marker 0xFF 0xD8, and that the comment
 * reached the server as ann-1.txt.
 */
package glog;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class CaptureTest extends GlogHost {
	@Test
	public void captureUploadsTheJpegWithTheComment() throws Exception {
		register("ann", "pass1");
		// Kept before the capture because "Images Uploaded" is then on show, so the title check
		// must read the camera form itself.
		Displayable camera = current();
		type("At the lake");
		byte[] image = capture("ann");
		assertEquals("Upload Completed", camera.getTitle());
		assertEquals((byte) 0xFF, image[0]);
		assertEquals((byte) 0xD8, image[1]);
		assertEquals("At the lake",
				new String(Files.readAllBytes(new File(blog, "ann-1.txt").toPath())));
	}
}
