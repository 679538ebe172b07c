// Stand-in for the crash-report server that cmn.BackgroundJob sends reports to: a small HTTP
// server on this machine that takes each POSTed report, keeps it in `received` and prints it.
// Run: java -cp target/classes cmn.ExCatchServer [port], and point the app at it with
// -Dexcatch.url=http://localhost:<port>/excatch (the default port is 8799).
package cmn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExCatchServer implements HttpHandler {
	public final HttpServer server;
	/** Each report as "<query>\n<report text>". */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	public ExCatchServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/excatch", this);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(405, -1);
			exchange.close();
			return;
		}
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			body.write(buffer, 0, n);
		}
		String report = exchange.getRequestURI().getQuery() + "\n" + new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
		received.add(report);
		System.out.println("Crash report " + received.size() + ": " + report);
		byte[] answer = ("stored " + received.size() + "\n").getBytes(StandardCharsets.US_ASCII);
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		ExCatchServer server = new ExCatchServer(args.length > 0 ? Integer.parseInt(args[0]) : 8799);
		System.out.println("Crash report server on http://localhost:" + server.port() + "/excatch");
	}
}
