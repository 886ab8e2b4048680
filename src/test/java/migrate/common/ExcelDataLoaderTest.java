/*
 * Loads the people sheet of the fixture workbook through ExcelDataLoader. The header becomes
 * column names rather than a row, which leaves two data rows and four columns.
 */
package migrate.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ai.utils.Fixtures;

class ExcelDataLoaderTest {

	@Test
	void loadsASheetAsATableAndAColumnAsAList(@TempDir File dir) throws Exception {
		IDataLoader loader = new ExcelDataLoader(Fixtures.workbook(dir, "book.xlsx").getPath());
		DataTable table = loader.loadData("people");
		assertEquals(2, table.getRowNum());
		assertEquals(4, table.getColumnNum());
		assertEquals("Bob", table.getCellData(1, "name"));
		assertEquals("true", table.getCellData(0, "member"));
		// Numbers keep the raw 30.0 form that the Excel reader returns.
		assertEquals(Arrays.asList("30.0", "41.5"), table.getCol(1));
		assertEquals(Arrays.asList("true", "false"), loader.loadData("people", "member"));
	}
}
