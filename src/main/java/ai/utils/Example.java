/*
 * Prints a header line and then the extracted text for each command-line path, picking the Excel,
 * Word or PDF reader from the file extension.
 */
package ai.utils;

import ai.utils.excel.ExcelUtil;
import ai.utils.pdf.PdfUtil;
import ai.utils.word.WordUtils;

/**
 * 示例：打印命令行中各文档的文本
 */
public class Example {

	public static void main(String[] args) {
		for (String path : args) {
			System.out.println("== " + path);
			// Lower-cased only for the extension test, so REPORT.XLSX still reaches the Excel
			// reader while the header keeps the path as given.
			String name = path.toLowerCase();
			if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
				System.out.println(ExcelUtil.getContentsByExcel(path));
			} else if (name.endsWith(".doc") || name.endsWith(".docx")) {
				System.out.println(WordUtils.getContentsByWord(path));
			} else if (name.endsWith(".pdf")) {
				System.out.println(PdfUtil.localPdfReader(path));
			} else {
				System.out.println("not read: only .xls, .xlsx, .doc, .docx and .pdf");
			}
		}
	}
}
