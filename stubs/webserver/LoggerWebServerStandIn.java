package webserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the web server that takes the logger posts of View.Utilities.php.PhpPost (the
 * server script that adds the loggers to the database; we don't have it). It listens on
 * localhost at the port given on the command line, reads one form-encoded POST per connection,
 * accepts a record whose MASTERID is "SW-&lt;id&gt;-1", whose SERNUM is a number and whose P1N and
 * Q1N are lists of numbers ("5-7-"), prints each accepted logger as one line on its output,
 * answers "HTTP/1.1 200 OK" with &lt;resultSet&gt;true|SERNUM&lt;/resultSet&gt; (accepted) or
 * &lt;resultSet&gt;false|SERNUM&lt;/resultSet&gt; (rejected) and closes the connection. Serves until killed.
 *
 * Aufruf: java -cp target/logger-empfangen.jar webserver.LoggerWebServerStandIn &lt;port&gt;
 */
public class LoggerWebServerStandIn {

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: webserver.LoggerWebServerStandIn <port>");
			System.exit(1);
		}
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("logger web server stand-in listening on localhost:" + server.getLocalPort());
		serve(server);
	}

	/**
	 * Beantwortet die Verbindungen nacheinander, bis der Socket geschlossen wird.
	 */
	public static void serve(ServerSocket server) {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				answer(socket);
			} catch (IOException ex) {
				if (!server.isClosed()) {
					System.err.println("connection failed: " + ex);
				}
			}
		}
	}

	private static void answer(Socket socket) throws IOException {
		// Der Körper ist URL-kodiert und damit ASCII: ein Zeichen ist ein Byte.
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		String requestLine = in.readLine();
		int contentLength = -1;
		String line;
		while ((line = in.readLine()) != null && !line.isEmpty()) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
				contentLength = Integer.parseInt(line.substring(colon + 1).trim());
			}
		}
		if (requestLine == null || !requestLine.startsWith("POST ") || contentLength < 0) {
			write(socket.getOutputStream(), "HTTP/1.1 400 Bad Request", "");
			return;
		}
		char[] body = new char[contentLength];
		int read = 0;
		while (read < contentLength) {
			int n = in.read(body, read, contentLength - read);
			if (n < 0) {
				break;
			}
			read += n;
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : new String(body, 0, read).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String serial = fields.getOrDefault("SERNUM", "");
		boolean accepted = fields.getOrDefault("MASTERID", "").matches("SW-\\d+-1")
				&& serial.matches("-?\\d+")
				&& fields.getOrDefault("P1N", "").matches("(-?\\d+-)+")
				&& fields.getOrDefault("Q1N", "").matches("(-?\\d+-)+");
		if (accepted) {
			System.out.println("accepted logger " + serial + " " + fields);
		} else {
			System.err.println("rejected logger " + serial + " " + fields);
		}
		write(socket.getOutputStream(), "HTTP/1.1 200 OK", "<resultSet>" + accepted + "|" + serial + "</resultSet>");
	}

	private static void write(OutputStream out, String status, String body) throws IOException {
		byte[] content = body.getBytes(StandardCharsets.UTF_8);
		String head = status + "\r\nContent-Type: text/xml; charset=UTF-8\r\nContent-Length: " + content.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(content);
		out.flush();
	}
}
