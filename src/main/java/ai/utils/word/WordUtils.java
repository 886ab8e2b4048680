/*
 * Extracts plain text from Word files with Apache POI, choosing the binary .doc extractor or the
 * XML .docx extractor by the name's suffix. Both overloads return an empty string on failure or
 * when neither suffix matches.
 */
package ai.utils.word;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

public class WordUtils {
	
	public static String getContentsByWord(String filePath){
		String content = "";
		File file = new File(filePath);
		if(file.isFile()){
			FileInputStream is = null;
			try {
				is = new FileInputStream(file);
				// The suffix checks are case-sensitive and test doc first. A .docx name does not
				// end in doc, so it reaches the second branch, while A.DOC yields an empty string.
				if(filePath.endsWith("doc")) {
					WordExtractor wordExtractor = new WordExtractor(is);
					content = wordExtractor.getText();
					wordExtractor.close();
				}else if(filePath.endsWith("docx")) {
					XWPFDocument doc = new XWPFDocument(is);
			        XWPFWordExtractor xwpfWordExtractor = new XWPFWordExtractor(doc);
			        content = xwpfWordExtractor.getText();
			        xwpfWordExtractor.close();
				}
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				content = "";
			}
		}
		return content;
	}
	
	/**
	 * type may be a full file name or a bare extension, since only its ending is checked; the
	 * stream is closed here when extraction succeeds.
	 */
	public static String getContentsByWord(InputStream in,String type){
		String content = "";
		try {
			if(type.endsWith("doc")) {
				WordExtractor wordExtractor = new WordExtractor(in);
				content = wordExtractor.getText();
				wordExtractor.close();
			}else if(type.endsWith("docx")) {
				XWPFDocument doc = new XWPFDocument(in);
		        XWPFWordExtractor xwpfWordExtractor = new XWPFWordExtractor(doc);
		        content = xwpfWordExtractor.getText();
		        xwpfWordExtractor.close();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			content = "";
		}
		return content;
	}
	
}
