/*
 * Starts an embedded Jetty context on a local port, serving resources from the /webapp test
 * folder. It points FreeMarkertUtils at the /templates directory there and renders list.ftl with a
 * title and two items. initConfig must run before any template is used, so it is called once in
 * @BeforeAll.
 */
package ai.utils.freemaker;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FreeMarkertUtilsTest {

	static Server server;

	@BeforeAll
	static void startContainer() throws Exception {
		// Port 0 lets the OS choose a free port.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.setResourceBase(FreeMarkertUtilsTest.class.getResource("/webapp").toExternalForm());
		server.setHandler(context);
		server.start();
		FreeMarkertUtils.initConfig(context.getServletContext(), "/templates");
	}

	@AfterAll
	static void stopContainer() throws Exception {
		server.stop();
	}

	@Test
	void rendersATemplateOfTheWebApplication() {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("title", "Fruit");
		model.put("items", Arrays.asList("apple", "pear"));
		StringWriter out = new StringWriter();
		FreeMarkertUtils.processTemplate("list.ftl", model, out);
		assertEquals("<h1>Fruit</h1>\n1. apple\n2. pear\n", out.toString());
		assertNotNull(FreeMarkertUtils.getTemplate("list.ftl"));
	}

	@Test
	void aMissingTemplateGivesNull() {
		// An unknown template name yields null rather than an exception.
		assertNull(FreeMarkertUtils.getTemplate("missing.ftl"));
	}
}
