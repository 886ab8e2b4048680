/*
 * Tests ExcelUtil's readers on .xls and .xlsx fixtures, on a sheet with gaps, on a missing path
 * and on single cells. The list and array readers return numbers in Java double form and booleans
 * in lowercase, while the text dump and getStringValueFromCell format dates and booleans for
 * display.
 */
package ai.utils.excel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import ai.utils.Fixtures;

class ExcelUtilTest {

	@TempDir
	File dir;

	/**
	 * Runs once per format, so the HSSF and XSSF reading paths see the same data.
	 */
	@ParameterizedTest
	@ValueSource(strings = {"book.xls", "book.xlsx"})
	void readsSheetsColumnsAndRows(String name) throws Exception {
		String path = Fixtures.workbook(dir, name).getPath();
		List<String> header = Arrays.asList("name", "age", "born", "member");
		assertEquals(Arrays.asList("people", "notes"), ExcelUtil.getSheetName(path));
		assertEquals(Arrays.asList("people", "notes"), ExcelUtil.getSheetName(ExcelUtil.getWorkbook(path)));
		Map<String, List<String>> columns = ExcelUtil.getAllColumnNames(path);
		assertEquals(header, columns.get("people"));
		assertEquals(Collections.singletonList("note"), columns.get("notes"));
		assertEquals(header, ExcelUtil.getColumnNameExcel(path));

		List<List<String>> rows = ExcelUtil.getExcelDataBySheet(path, "people");
		// 43832.0 and 36162.0 are the day serials of 2 January 2020 and 2 January 1999; the date
		// style is not applied in these reads.
		assertEquals(Arrays.asList(header, Arrays.asList("Alice", "30.0", "43832.0", "true"),
				Arrays.asList("Bob", "41.5", "36162.0", "false")), rows);
		assertEquals(rows, ExcelUtil.getExcelDataBySheet(path, 0));
		assertEquals(Arrays.asList("Alice", "Bob"), ExcelUtil.getExcelDataByColumn(path, "people", "name"));
		// An unknown column name yields an empty list rather than an error.
		assertTrue(ExcelUtil.getExcelDataByColumn(path, "people", "nobody").isEmpty());
		// The two ints are the column index and the first row: column 1 from row 1 skips the
		// header, while row 0 below includes it.
		assertEquals(Arrays.asList("30.0", "41.5"), ExcelUtil.getExcelDataByColumn(path, "people", 1, 1));
		assertEquals(Arrays.asList("note", "hello"), ExcelUtil.getExcelDataByColumn(ExcelUtil.getWorkbook(path), "notes", 0, 0));

		// Indexed as sheet, row, cell: all[0][2] is Bob's row in people, and all[1][1][0] is the
		// note value.
		String[][][] all = ExcelUtil.getAllExcelData(path);
		assertEquals(2, all.length);
		assertArrayEquals(new String[] {"Bob", "41.5", "36162.0", "false"}, all[0][2]);
		assertEquals("hello", all[1][1][0]);

		String text = ExcelUtil.getContentsByExcel(path).replace(System.getProperty("line.separator"), "\n");
		// The dump shows 30 rather than 30.0, dates as 01/02/2020 and booleans in uppercase, with
		// a tab after every cell, including the last one.
		assertTrue(text.startsWith("name\tage\tborn\tmember\t\nAlice\t30\t01/02/2020\tTRUE\t\nBob\t41.5\t01/02/1999\tFALSE\t\n"), text);
		assertTrue(text.endsWith("\nnote\t\nhello\t"), text);
	}

	@Test
	void blankRowsAndCellsInBetweenAndANumericHeader() throws Exception {
		File file = new File(dir, "gaps.xls");
		try (Workbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			Sheet sheet = wb.createSheet("gaps");
			// Row 2 is never created and only columns 0 and 2 get cells, so one whole row and the
			// middle column are missing.
			Object[][] rows = {{"a", 2020}, {"x", 1.5}, null, {"y", 3}};
			for (int i = 0; i < rows.length; i++) {
				if (rows[i] != null) {
					Row row = sheet.createRow(i);
					row.createCell(0).setCellValue((String) rows[i][0]);
					row.createCell(2).setCellValue(((Number) rows[i][1]).doubleValue());
				}
			}
			wb.write(out);
		}
		String path = file.getPath();
		// The missing middle cell reads as an empty string, and the numeric header cell reads as
		// 2020.0.
		List<String> header = Arrays.asList("a", "", "2020.0");
		assertEquals(header, ExcelUtil.getColumnNameExcel(path));
		assertEquals(header, ExcelUtil.getAllColumnNames(path).get("gaps"));
		// getExcelDataBySheet drops the missing row 2 entirely.
		List<List<String>> rows = Arrays.asList(header, Arrays.asList("x", "", "1.5"), Arrays.asList("y", "", "3.0"));
		assertEquals(rows, ExcelUtil.getExcelDataBySheet(path, 0));
		assertEquals(rows, ExcelUtil.getExcelDataBySheet(path, "gaps"));
		assertEquals(Arrays.asList("1.5", "3.0"), ExcelUtil.getExcelDataByColumn(path, "gaps", "2020.0"));
		assertEquals(Arrays.asList("1.5", "3.0"), ExcelUtil.getExcelDataByColumn(path, "gaps", 2, 1));
		assertEquals(Arrays.asList("x", "y"), ExcelUtil.getExcelDataByColumn(ExcelUtil.getWorkbook(path), "gaps", 0, 1));
		String[][] all = ExcelUtil.getAllExcelData(path)[0];
		assertEquals(4, all.length);
		// getAllExcelData keeps that row as a zero-length array, so its row indexes match the
		// sheet's.
		assertEquals(0, all[2].length);
		assertArrayEquals(new String[] {"y", "", "3.0"}, all[3]);
		String text = ExcelUtil.getContentsByExcel(path).replace(System.getProperty("line.separator"), "\n");
		// No newline follows the last row, and the missing row leaves no blank line.
		assertEquals("a\t\t2020\t\nx\t\t1.5\t\ny\t\t3\t", text);
	}

	@Test
	void aPathThatIsNotAFileGivesNothing() {
		String missing = new File(dir, "missing.xlsx").getPath();
		// A missing file gives empty results instead of an exception.
		assertEquals("", ExcelUtil.getContentsByExcel(missing));
		assertTrue(ExcelUtil.getSheetName(missing).isEmpty());
		assertEquals(0, ExcelUtil.getAllExcelData(missing).length);
	}

	@Test
	void cellValuesAsTextFollowTheirFormat() throws Exception {
		try (Workbook wb = new HSSFWorkbook()) {
			Row row = wb.createSheet().createRow(0);
			String[] formats = {"General", "0.0", "yyyy-mm-dd"};
			for (int i = 0; i < formats.length; i++) {
				CellStyle style = wb.createCellStyle();
				style.setDataFormat(wb.createDataFormat().getFormat(formats[i]));
				Cell cell = row.createCell(i);
				cell.setCellValue(43832.25);
				cell.setCellStyle(style);
			}
			row.createCell(3).setCellValue(false);
			row.createCell(4).setCellValue("  text ");
			row.createCell(5);
			// The 0.0 format does not round the returned text; only the date format changes the
			// output.
			assertEquals("43832.25", ExcelUtil.getStringValueFromCell(row.getCell(0)));
			assertEquals("43832.25", ExcelUtil.getStringValueFromCell(row.getCell(1)));
			assertEquals("01/02/2020", ExcelUtil.getStringValueFromCell(row.getCell(2)));
			assertEquals("FALSE", ExcelUtil.getStringValueFromCell(row.getCell(3)));
			assertEquals("  text ", ExcelUtil.getStringValueFromCell(row.getCell(4)));
			// A cell created without a value reads as empty, while passing no cell at all gives
			// null.
			assertEquals("", ExcelUtil.getStringValueFromCell(row.getCell(5)));
			assertNull(ExcelUtil.getStringValueFromCell(null));
		}
	}
}
