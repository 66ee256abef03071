package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Instagram API v1 server, which is shut down. It answers the app's calls
 * (/v1/users/self/media/recent?count=N, /v1/media/{id}/comments) from data.tsv beside it, and serves
 * the files of media/ at /files/{name}. Start it from the project folder:
 * java stubs/apistub/InstagramApiStub.java [port]
 */
public final class InstagramApiStub {

	private static final File DIR = new File("stubs/apistub");

	/** The data's lines, split at tabs: media (latest first), users and comments. */
	private final List<String[]> data = new ArrayList<>();

	private InstagramApiStub() throws IOException {
		for (final String line : Files.readAllLines(new File(DIR, "data.tsv").toPath())) {
			data.add(line.split("\t"));
		}
	}

	/**
	 * @param port the loopback port, 0 for a free one.
	 * @return the started server.
	 */
	public static HttpServer start(final int port) throws IOException {
		final InstagramApiStub stub = new InstagramApiStub();
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", stub::handle);
		server.start();
		return server;
	}

	public static void main(final String[] args) throws IOException {
		final HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/v1");
	}

	/**
	 * Unlike the Instagram API, which refused calls without a valid access token, this handler
	 * never reads the access_token parameter, so any token gets data.
	 */
	private void handle(final HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		final String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
		final Matcher count = Pattern.compile("count=(\\d+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
		final Matcher comments = Pattern.compile("/v1/media/([^/]+)/comments").matcher(path);
		final File file = new File(DIR, "media/" + path.substring(path.lastIndexOf('/') + 1));
		final StringBuilder json = new StringBuilder();
		if (path.equals("/v1/users/self/media/recent")) {
			int left = count.find() ? Integer.parseInt(count.group(1)) : Integer.MAX_VALUE;
			for (final String[] m : data) {
				if (m[0].equals("media") && left-- > 0) {
					json.append(",{\"id\":\"" + m[1] + "\",\"type\":\"" + m[2] + "\",\"likes\":{\"count\":" + m[3]
							+ "},\"images\":" + resolution(files + m[4])
							+ (m.length > 5 ? ",\"videos\":" + resolution(files + m[5]) : "") + "}");
				}
			}
		} else if (comments.matches() && find("media", comments.group(1)) != null) {
			for (final String[] c : data) {
				if (c[0].equals("comment") && c[1].equals(comments.group(1))) {
					final String[] u = find("user", c[2]);
					json.append(",{\"text\":\"" + c[3] + "\",\"from\":{\"username\":\"" + u[1] + "\",\"full_name\":\"" + u[2]
							+ "\",\"profile_picture\":\"" + files + u[3] + "\"}}");
				}
			}
		} else if (path.startsWith("/files/") && file.isFile()) {
			send(exchange, 200, Files.readAllBytes(file.toPath()));
			return;
		} else {
			send(exchange, 400, "{\"meta\":{\"code\":400}}".getBytes());
			return;
		}
		send(exchange, 200, ("{\"meta\":{\"code\":200},\"data\":[" + json.substring(Math.min(1, json.length())) + "]}").getBytes());
	}

	private String[] find(final String kind, final String key) {
		for (final String[] fields : data) {
			if (fields[0].equals(kind) && fields[1].equals(key)) {
				return fields;
			}
		}
		return null;
	}

	private static String resolution(final String url) {
		return "{\"standard_resolution\":{\"url\":\"" + url + "\"}}";
	}

	private static void send(final HttpExchange exchange, final int status, final byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
