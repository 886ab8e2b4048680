/*
 * Checks WordUtils text extraction on a .docx built on the fly and on a bundled legacy .doc, each
 * read from a path and from a stream. It also checks that a missing file or an empty file gives
 * empty text.
 */
package ai.utils.word;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WordUtilsTest {

	@Test
	void readsDocxFromPathAndStream(@TempDir File dir) throws Exception {
		File docx = new File(dir, "modern.docx");
		try (XWPFDocument doc = new XWPFDocument(); OutputStream out = new FileOutputStream(docx)) {
			doc.createParagraph().createRun().setText("Modern Word text");
			doc.createParagraph().createRun().setText("第二段");
			doc.write(out);
		}
		// Each paragraph ends with \n, including the last one.
		assertEquals("Modern Word text\n第二段\n", WordUtils.getContentsByWord(docx.getPath()));
		// The stream variant takes the type as a separate argument because a stream carries no
		// file name.
		assertEquals("Modern Word text\n第二段\n", WordUtils.getContentsByWord(new FileInputStream(docx), "docx"));
	}

	@Test
	void readsDocFromPathAndStream() throws Exception {
		String doc = new File(getClass().getResource("/legacy.doc").toURI()).getPath();
		assertTrue(WordUtils.getContentsByWord(doc).startsWith("Legacy Word text"));
		String text = WordUtils.getContentsByWord(getClass().getResourceAsStream("/legacy.doc"), "doc");
		assertTrue(text.contains("Legacy Word text") && text.contains("Second paragraph"), text);
	}

	@Test
	void aMissingOrUnreadableFileGivesEmptyText(@TempDir File dir) throws Exception {
		assertEquals("", WordUtils.getContentsByWord(new File(dir, "missing.docx").getPath()));
		File broken = new File(dir, "broken.doc");
		// Creates a zero-byte file, which is not a valid .doc.
		new FileOutputStream(broken).close();
		assertEquals("", WordUtils.getContentsByWord(broken.getPath()));
	}
}
