/*
 * Builds the sample files other tests read: a workbook whose format follows the file extension,
 * and a two-page PDF. Each method writes into the given folder and returns the file. The values
 * other tests expect, such as row contents and page text, come from the data hard-coded here.
 */
package ai.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** 测试用文件：两张表的工作簿（.xls或.xlsx），两页的PDF */
public class Fixtures {

	/**
	 * Tests search extracted PDF text for these and check that PAGE_1 comes before PAGE_2.
	 */
	public static final String PAGE_1 = "First page text", PAGE_2 = "Second page words";

	/** 表people：name, age, born(m/d/yy), member；表notes：note */
	public static File workbook(File dir, String name) throws Exception {
		// Any name not ending in .xlsx, including .xls, gets the binary HSSF format.
		Workbook wb = name.endsWith(".xlsx") ? new XSSFWorkbook() : new HSSFWorkbook();
		CellStyle date = wb.createCellStyle();
		// Dates are stored as day serial numbers, so without this style the born column would only
		// show numbers such as 43832.
		date.setDataFormat((short) 14);
		Sheet people = wb.createSheet("people");
		Row header = people.createRow(0);
		String[] names = {"name", "age", "born", "member"};
		for (int i = 0; i < names.length; i++) {
			header.createCell(i).setCellValue(names[i]);
		}
		Object[][] rows = {{"Alice", 30, 2020, true}, {"Bob", 41.5, 1999, false}};
		for (int r = 0; r < rows.length; r++) {
			Row row = people.createRow(r + 1);
			row.createCell(0).setCellValue((String) rows[r][0]);
			// Ages go in as doubles, so readers return 30.0 rather than 30.
			row.createCell(1).setCellValue(((Number) rows[r][1]).doubleValue());
			Calendar born = Calendar.getInstance();
			// clear() drops the current time of day, so the cell holds a whole day serial: 2
			// January 2020 becomes exactly 43832.
			born.clear();
			born.set((Integer) rows[r][2], Calendar.JANUARY, 2);
			row.createCell(2).setCellValue(born);
			row.getCell(2).setCellStyle(date);
			row.createCell(3).setCellValue((Boolean) rows[r][3]);
		}
		Sheet notes = wb.createSheet("notes");
		notes.createRow(0).createCell(0).setCellValue("note");
		notes.createRow(1).createCell(0).setCellValue("hello");
		File file = new File(dir, name);
		try (OutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}
		wb.close();
		return file;
	}

	/** 两页，分别用Helvetica和Times-Roman写 PAGE_1、PAGE_2 */
	public static File pdf(File dir, String name) throws Exception {
		File file = new File(dir, name);
		try (PDDocument doc = new PDDocument()) {
			Object[][] pages = {{PDType1Font.HELVETICA, PAGE_1}, {PDType1Font.TIMES_ROMAN, PAGE_2}};
			for (Object[] page : pages) {
				PDPage p = new PDPage();
				doc.addPage(p);
				try (PDPageContentStream cs = new PDPageContentStream(doc, p)) {
					cs.beginText();
					cs.setFont((PDType1Font) page[0], 14);
					// Text starts 72 points (one inch) from the left edge and 700 points up from
					// the bottom of the default page size.
					cs.newLineAtOffset(72, 700);
					cs.showText((String) page[1]);
					cs.endText();
				}
			}
			doc.save(file);
		}
		return file;
	}
}
