/*
 * Tests ConnectionHandler's three HTTP helpers against an in-process HttpServer on a loopback
 * port: a text GET, an image GET decoded into a Bitmap, and a form POST. Each request must carry
 * the ad user agent. The second test stops the server before calling, so every helper must return
 * null when the connection fails.
 */
package app.personal.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionHandlerTest
{
	private HttpServer server;
	private String url;
	private final List<String> userAgents = new ArrayList<String>();

	/** Serves /text, the ON image at /image, and echoes a POST's form body. */
	@Before
	public void serve() throws Exception
	{
		// The path is relative to the working directory, so the tests must run from the module
		// folder.
		final byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/onbutton.png"));
		// Port 0 lets the system pick a free port, which is read back into url once the server has
		// started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
		{
			userAgents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
			String path = exchange.getRequestURI().getPath();
			// Any path other than /image or /text echoes the request body, so /form answers with
			// the encoded form.
			byte[] body = path.equals("/image") ? image : path.equals("/text") ? "first\nsecond".getBytes(StandardCharsets.UTF_8) : exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop()
	{
		server.stop(0);
	}

	@Test
	public void callsReturnWhatServerSentWithAdUserAgent()
	{
		// The server sends "first\nsecond", so the expected value shows the helper drops the line
		// break.
		assertEquals("firstsecond", ConnectionHandler.getAppDataFrmUrl(url + "/text"));

		Bitmap bitmap = ConnectionHandler.get_AdsImagesFromUrl(url + "/image");
		assertEquals(160, bitmap.getWidth());

		HashMap<String, String> form = new HashMap<String, String>();
		form.put("user", "a b");
		// The space in "a b" must arrive form-encoded as a plus sign.
		assertEquals("user=a+b", ConnectionHandler.sendAppPostData(url + "/form", form));

		assertEquals(3, userAgents.size());
		for (String agent : userAgents)
		{
			assertEquals(Splash_Call_Activity.AD_USERAGENT, agent);
		}
	}

	@Test
	public void callsReturnNullWhereNothingListens()
	{
		// url keeps the dead port, so all three calls meet a refused connection.
		server.stop(0);

		assertNull(ConnectionHandler.getAppDataFrmUrl(url + "/text"));
		assertNull(ConnectionHandler.get_AdsImagesFromUrl(url + "/image"));
		assertNull(ConnectionHandler.sendAppPostData(url + "/form", new HashMap<String, String>()));
	}
}
