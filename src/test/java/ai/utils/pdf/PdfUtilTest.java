/*
 * Tests PdfUtil's text extraction, downloading and page rendering against the two-page fixture.
 * The PDF is read both from disk and through a local JDK HTTP server that returns the same bytes
 * for any path. Text checks require both page strings to appear, in page order.
 */
package ai.utils.pdf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import ai.utils.Fixtures;

class PdfUtilTest {

	@TempDir
	static File dir;
	static File pdf;
	static HttpServer server;
	static String url;

	@BeforeAll
	static void servePdf() throws Exception {
		pdf = Fixtures.pdf(dir, "report.pdf");
		final byte[] bytes = Files.readAllBytes(pdf.toPath());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path returns the fixture, so only the URL's file name (served.pdf) decides how
		// downloads and text files are named.
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/served.pdf";
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	static void assertBothPages(String text) {
		assertNotNull(text);
		assertTrue(text.contains(Fixtures.PAGE_1) && text.contains(Fixtures.PAGE_2), text);
		assertTrue(text.indexOf(Fixtures.PAGE_1) < text.indexOf(Fixtures.PAGE_2), text);
	}

	@Test
	void readsTextFromPathStreamAndUrl() throws Exception {
		assertBothPages(PdfUtil.localPdfReader(pdf.getPath()));
		assertBothPages(PdfUtil.webPdfParse(new FileInputStream(pdf)));
		assertBothPages(PdfUtil.webPdfReader(url));
	}

	@Test
	void downloadsIntoTheFolderUnderTheUrlFileName(@TempDir File dest) {
		String saved = PdfUtil.webPdfWriter(url, dest.getPath());
		// The saved file takes its name from the last segment of the URL.
		assertEquals(new File(dest, "served.pdf").getPath(), saved);
		assertBothPages(PdfUtil.localPdfReader(saved));
	}

	@Test
	void rendersOnePngPerPageIntoTheFolderOrBesideThePdf(@TempDir File dest) throws Exception {
		// Pages are written as <pdf base name>_<page number from 1>.png.
		PdfUtil.localPdfToImg(pdf.getPath(), dest.getPath());
		assertNotNull(ImageIO.read(new File(dest, "report_1.png")));
		assertNotNull(ImageIO.read(new File(dest, "report_2.png")));
		assertFalse(new File(dest, "report_3.png").exists());
		// Without a folder argument, the images go next to the PDF.
		PdfUtil.localPdfToImg(pdf.getPath());
		assertTrue(new File(dir, "report_1.png").isFile() && new File(dir, "report_2.png").isFile());
	}

	@Test
	void aMissingFolderIsMadeAndBadInputIsOnlyReported(@TempDir File dest) throws Exception {
		File folder = new File(dest, "new/pdf");
		assertEquals(new File(folder, "served.pdf").getPath(), PdfUtil.webPdfWriter(url, folder.getPath()));
		PdfUtil.localPdfToImg(pdf.getPath(), new File(dest, "new/png").getPath());
		assertTrue(new File(dest, "new/png/report_2.png").isFile());
		// 错误只报告，不结束进程
		assertNull(PdfUtil.webPdfWriter(url, pdf.getPath()));
		// Inputs here are a non-PDF name, a missing file, and an output folder that is really a
		// file; none may throw.
		PdfUtil.localPdfToImg(new File(dest, "report.txt").getPath());
		PdfUtil.localPdfToImg(new File(dest, "missing.pdf").getPath());
		PdfUtil.localPdfToImg(pdf.getPath(), pdf.getPath());
	}

	@Test
	void readFdfWritesTheTextBesideThePdfOrUnderTheUrlName() throws Exception {
		String txt = new PdfUtil().readFdf(pdf.getPath());
		assertEquals(new File(dir, "report.txt").getPath(), txt);
		assertBothPages(new String(Files.readAllBytes(new File(txt).toPath()), "UTF-8"));

		File fromUrl = new File(new PdfUtil().readFdf(url));
		try {
			// For a URL, the text file is written relative to the working directory and named
			// after the URL's file, so it is deleted afterwards.
			assertEquals("served.txt", fromUrl.getPath());
			assertBothPages(new String(Files.readAllBytes(fromUrl.toPath()), "UTF-8"));
		} finally {
			fromUrl.delete();
		}
	}
}
