/*
 * Runs Example.main over a generated workbook, a bundled .doc resource, a generated PDF and an
 * unsupported .txt path while capturing standard output as UTF-8. It then checks that each header
 * and a sample of each extracted text appear.
 */
package ai.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExampleTest {

	@Test
	void printsTheTextOfEachDocument(@TempDir File dir) throws Exception {
		String[] paths = {Fixtures.workbook(dir, "a.xlsx").getPath(),
				new File(getClass().getResource("/legacy.doc").toURI()).getPath(),
				Fixtures.pdf(dir, "c.pdf").getPath(), "notes.txt"};
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			Example.main(paths);
		} finally {
			// Restores the real stdout even if main throws, so later tests still print.
			System.setOut(out);
		}
		String text = bytes.toString("UTF-8");
		for (String expected : new String[] {"== " + paths[0], "Alice\t30", "== " + paths[1], "Legacy Word text",
				"== " + paths[2], Fixtures.PAGE_2, "== notes.txt\nnot read"}) {
			assertTrue(text.contains(expected), expected + " missing in " + text);
		}
	}
}
