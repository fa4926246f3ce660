/*
 * Stand-in for the camera blog's server: answers the two CGI scripts that Glog
 * posts to, keeping accounts and uploaded pictures in a folder.
 * Start: java stubs.BlogServer <port> <folder>
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class BlogServer implements HttpHandler {
	private static final String LATIN1 = "ISO-8859-1";
	private final File folder;

	private BlogServer(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Blog server on port " + server.getAddress().getPort());
	}

	public static HttpServer start(int port, File folder) throws IOException {
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/cgi-bin/", new BlogServer(folder));
		server.start();
		return server;
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> form = parse(read(exchange.getRequestBody()),
				type.substring(type.indexOf("boundary=") + 9));
		String path = exchange.getRequestURI().getPath();
		String reply = path.endsWith("/signup_cellphone.pl") ? signup(form)
				: path.endsWith("/upload_cellphone.pl") ? upload(form) : "No";
		byte[] body = reply.getBytes(LATIN1);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String signup(Map<String, String> form) throws IOException {
		String username = value(form, "username");
		File account = new File(folder, username + ".account");
		if (account.exists()) {
			return "Transaction Error: the username " + username + " is taken";
		}
		if (!value(form, "password").equals(value(form, "password2"))) {
			return "Transaction Error: the passwords differ";
		}
		write(account, value(form, "password") + "\n" + value(form, "email") + "\n"
				+ value(form, "phoneinfo") + "\n");
		return "Transaction Success: welcome, " + username;
	}

	/** A reply shorter than 4 characters means the account was refused. */
	private String upload(Map<String, String> form) throws IOException {
		String username = value(form, "username");
		File account = new File(folder, username + ".account");
		if (!account.exists() || !new String(Files.readAllBytes(account.toPath()), LATIN1)
				.startsWith(value(form, "password") + "\n")) {
			return "No";
		}
		int n = 1;
		while (new File(folder, username + "-" + n + ".img").exists()) {
			n++;
		}
		File image = new File(folder, username + "-" + n + ".img");
		write(image, value(form, "image"));
		write(new File(folder, username + "-" + n + ".txt"), value(form, "comment"));
		return "Uploaded " + image.getName() + " (" + image.length() + " bytes)";
	}

	/** Multipart parts as ISO-8859-1 strings, which keep every byte. */
	private static Map<String, String> parse(String body, String boundary) {
		Map<String, String> form = new HashMap<String, String>();
		String[] parts = ("\r\n" + body).split(java.util.regex.Pattern.quote("\r\n--" + boundary));
		for (int i = 1; i < parts.length; i++) {
			int start = parts[i].indexOf("name=\"");
			int headersEnd = parts[i].indexOf("\r\n\r\n");
			if (start >= 0 && headersEnd > start) {
				String name = parts[i].substring(start + 6, parts[i].indexOf('"', start + 6));
				form.put(name, parts[i].substring(headersEnd + 4));
			}
		}
		return form;
	}

	private static String value(Map<String, String> form, String name) {
		return form.containsKey(name) ? form.get(name) : "";
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString(LATIN1);
	}

	private static void write(File file, String latin1) throws IOException {
		Files.write(file.toPath(), latin1.getBytes(LATIN1));
	}
}
