/*
 * Sends multipart POST requests to two CGI scripts on the server host kept in the preferences, one
 * to sign up and one to upload an image, and returns the server's reply as text. Both paths open
 * an HttpConnection, write form parts separated by the boundary named in the Content-Type header,
 * read the whole reply into a StringBuffer, and close the streams and connection in a finally
 * block. The host is read from a new PreferenceStore on each call, so each call uses the current
 * setting.
 */
package ports;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import preference.PreferenceStore;

public final class ServerConnector {
	private static String buildSignupUrl(String url) {
		return "http://" + url + "/cgi-bin/signup_cellphone.pl";
	}

	private static String buildUploadUrl(String url) {
		return "http://" + url + "/cgi-bin/upload_cellphone.pl";
	}

	/**
	 * Signs up on the server kept in the preferences.
	 */
	public static String register(String username, String pw1, String pw2,
			String email, String deviceStats) {
		// A new instance is made because signup is an instance method, though it uses no fields.
		return new ServerConnector().signup(username, pw1, pw2, email,
				deviceStats, new PreferenceStore().getServerUrl());
	}

	/**
	 * Uploads an image and its comment with the saved account; returns the
	 * server's reply, or "" when there is no connection.
	 */
	public final String upload(byte[] image, String comment) {
		HttpConnection hc = null;
		InputStream is = null;
		OutputStream os = null;

		// Each reply byte is appended as one char, so the reply is read as single-byte text.
		StringBuffer sb = new StringBuffer();
		PreferenceStore preferences = new PreferenceStore();

		try {
			try {
				hc = (HttpConnection) Connector.open(buildUploadUrl(preferences
						.getServerUrl()));

				hc.setRequestMethod(HttpConnection.POST);
				hc.setRequestProperty("Connection", "Keep-Alive");
				hc.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=****4353");
				os = new DataOutputStream(hc.openOutputStream());

				// The username and password are lowercased and trimmed, as signup does, while the
				// comment is sent unchanged.
				os.write(("--****4353\r\n"
						+ "Content-Disposition: form-data; name=\"username\" \r\n\r\n"
						+ preferences.getUsername().toLowerCase().trim() + "\r\n--****4353\r\n"
						+ "Content-Disposition: form-data; name=\"password\" \r\n\r\n"
						+ preferences.getPassword().toLowerCase().trim() + "\r\n--****4353\r\n"
						+ "Content-Disposition: form-data; name=\"comment\" \r\n\r\n"
						+ comment + "\r\n--****4353\r\n"
						+ "Content-Disposition: form-data; name=\"image\"; filename=\"image\" \r\n\r\n")
						.getBytes());
				// The raw image bytes follow the part header directly, with no separate encoding.
				os.write(image);
				os.write("\r\n--****4353\r\n".getBytes());

				// reading the server response
				is = hc.openDataInputStream();
				int ch;
				while ((ch = is.read()) != -1) {
					sb.append((char) ch);
				}
			} finally {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
				if (hc != null) {
					hc.close();
				}
			}
		} catch (Exception e) {
			// Any failure, including one while closing in the finally block, gives "", and
			// CameraForm treats a reply under 4 characters as failed.
			e.printStackTrace();
			return "";
		}
		return sb.toString();
	}

	public final String signup(String username, String pw1, String pw2,
			String email, String deviceStats, String url) {
		// Connecting to the network and posting to server
		HttpConnection hc = null;
		InputStream is = null;
		OutputStream os = null;

		StringBuffer sb = new StringBuffer();
		// This message is returned when the reply has 5 characters or fewer, or when any step
		// fails.
		String postedResult = "Transaction Error: No Connection? Please configure your network settings";

		// make it all lowercase
		username = username.toLowerCase();
		// The passwords are lowercased, like the username above, so they match the lowercased
		// credentials that upload sends.
		pw1 = pw1.toLowerCase();
		pw2 = pw2.toLowerCase();

		try {
			try {
				// Connection code for POST
				// connects to the server over the http protocol

				hc = (HttpConnection) Connector.open(buildSignupUrl(url));

				hc.setRequestMethod(HttpConnection.POST);

				// Getting the output stream may flush the headers
				hc.setRequestProperty("Connection", "Keep-Alive");
				hc.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=****4353");
				os = hc.openOutputStream();
				os = new DataOutputStream(os);

				// writes data over stream.
				os.write("--****4353\r\n".getBytes());

				os.write(("Content-Disposition: form-data; name=\"username\" \r\n\r\n"
						+ username.trim() + "\r\n" + "--****4353\r\n").getBytes());
				os.write(("Content-Disposition: form-data; name=\"password\" \r\n\r\n"
						+ pw1.trim() + "\r\n" + "--****4353\r\n").getBytes());
				os.write(("Content-Disposition: form-data; name=\"password2\" \r\n\r\n"
						+ pw2.trim() + "\r\n" + "--****4353\r\n").getBytes());
				os.write(("Content-Disposition: form-data; name=\"email\" \r\n\r\n"
						+ email.trim() + "\r\n" + "--****4353\r\n").getBytes());
				os.write(("Content-Disposition: form-data; name=\"phoneinfo\" \r\n\r\n"
						+ deviceStats.trim() + "\r\n" + "--****4353\r\n")
						.getBytes());

				// reading the server response
				is = hc.openDataInputStream();
				int ch;
				while ((ch = is.read()) != -1) {
					sb.append((char) ch);
				}

				// A longer reply returns here, and the finally block still closes the resources
				// first.
				if (sb.length() > 5) {
					return sb.toString();
				}
			} catch (Exception e) {
				// Any inner failure is rethrown after the finally block runs, then caught by the
				// outer catch, so the caller gets postedResult and not an exception.
				throw new IllegalArgumentException("Not an HTTP URL");
			} finally {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
				if (hc != null) {
					hc.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postedResult;
	}
}
