/*
 * Static helpers built on PDFBox that load a PDF from a local path, a URL or a stream, then
 * extract its text with PDFTextStripper, save a copy into a directory, or render each page to PNG.
 * The instance method readFdf writes the extracted text to a .txt file instead of returning it.
 * Most helpers catch exceptions, print the stack trace and return null or nothing. webPdfReader
 * and readFdf let exceptions propagate to the caller.
 */
package ai.utils.pdf;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;

public class PdfUtil {
	
	/**
	 * 通过本地pdf文件路径解析pdf文档内容
	 * @param filePath
	 * @return
	 */
	public static String localPdfReader(String filePath){
		// Stays null if loading or extraction fails, so callers get null rather than an exception.
		String contents = null;
		PDDocument document = null;
		try{
			InputStream inputStream = new BufferedInputStream(new FileInputStream(new File(filePath)));
			document = PDDocument.load(inputStream);
			PDFTextStripper strip = new PDFTextStripper();
			contents = strip.getText(document);
			document.close();
			inputStream.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return contents;
	}

	/**
	 * 通过pdf文件url地址解析pdf文档内容
	 * @param urlStr
	 * @return
	 * @throws Exception 
	 */
	public static String webPdfReader(String urlStr) throws Exception{
		// Unlike the other readers, failures propagate to the caller, and the finally block still
		// closes any document that was loaded.
		String contents = null;
		PDDocument document = null;
		try{
			URL url=new URL(urlStr);
			HttpURLConnection htpcon=(HttpURLConnection) url.openConnection();
			htpcon.setRequestMethod("GET");
			htpcon.setDoOutput(true);
			htpcon.setDoInput(true);
			htpcon.setUseCaches(false);
			// Both timeouts are in milliseconds, so connecting and each read may wait up to 100
			// seconds.
			htpcon.setConnectTimeout(100000);
			htpcon.setReadTimeout(100000);
			htpcon.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:48.0) Gecko/20100101 Firefox/48.0");
			InputStream inputStream=htpcon.getInputStream();
			document = PDDocument.load(inputStream); 
			StringWriter writer = new StringWriter();
			PDFTextStripper strip = new PDFTextStripper();
			strip.writeText(document, writer);
			contents = writer.getBuffer().toString(); 
		}finally {
			if (document != null) {
				document.close();
			}
		}
		return contents;
	}
	
	/**
	 * 通过输入流解析pdf文档内容
	 * @param input
	 * @return
	 */
	public static String webPdfParse(InputStream input){
		// Returns null when parsing fails, because the stack trace is printed instead of rethrown.
		String contents = null;
		try{
			PDDocument document = PDDocument.load(input);
			StringWriter writer = new StringWriter();
			PDFTextStripper strip = new PDFTextStripper();
			strip.writeText(document, writer);
			contents = writer.getBuffer().toString();
			document.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return contents;
	}
	
	public static String webPdfWriter(String urlStr,String destPath){
		String filePath = null;
		try{
			File docuFile = new File(destPath);
			if(docuFile.exists() && !docuFile.isDirectory()){
				System.err.println(destPath + "路径不对!");
				return null;
			}
			if(!docuFile.exists()){
				docuFile.mkdirs();
			}
			URL url=new URL(urlStr);
			String[] splits = url.getPath().split("/");
			String fileName = splits[splits.length - 1];
			DataInputStream dataInputStream = new DataInputStream(url.openStream());
			// PDFBox parses the bytes and saves them again rather than copying them, so the
			// download must be a loadable PDF.
			PDDocument document =  PDDocument.load(dataInputStream);
			filePath = docuFile.getPath() + File.separator + fileName;
			document.save(filePath);
			System.out.println("PDF created");
			document.close();
		}catch(Exception e){
			e.printStackTrace();
			filePath = null;
		}
		return filePath;
	}
	
	/**
	 * Passing null makes the images land in the PDF's own directory.
	 */
	public static void localPdfToImg(String fullPath){
		localPdfToImg(fullPath,null);
	}
	
	/**
	 * Renders every page to PNG as baseName_N.png with N starting at 1, e.g. report.pdf with 3
	 * pages gives report_1.png to report_3.png. Returns early with a message for names not ending
	 * in .pdf (case-insensitive), for missing files, or for a destPath that is an existing file.
	 */
	public static void localPdfToImg(String fullPath,String destPath){
		try{
			if(!fullPath.toLowerCase().endsWith(".pdf")){
				System.err.println(fullPath + "只针对pdf文件有效!");
				return;
			}
			File file = new File(fullPath);
			if (!file.exists()) {
				System.err.println(fullPath + "文件不存在!");
				return;
			}
			if(destPath == null){
				destPath = file.getParent();
			}
			File docuFile = new File(destPath);
			if(docuFile.exists() && !docuFile.isDirectory()){
				System.err.println(destPath + "路径不对!");
				return;
			}
			if(!docuFile.exists()){
				docuFile.mkdirs();
			}
			// Drops only the last extension, so a.v2.pdf yields a.v2.
			String baseName = file.getName().substring(0, file.getName().lastIndexOf("."));
			InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
			PDDocument document = PDDocument.load(inputStream);
			PDFRenderer renderer = new PDFRenderer(document);//创建
			int pageCount = document.getNumberOfPages();
			for (int i = 0; i < pageCount; i++) {
				// PDFBox scale 1 equals 72 dpi, so 2.5 gives 180 dpi, and a 612x792 point page
				// becomes 1530x1980 pixels.
				BufferedImage image = renderer.renderImage(i, 2.5f);//按72dpi缩放
				ImageIO.write(image, "PNG", new File(docuFile.getPath() + File.separator + baseName+"_"+(i+1)+".png"));//转化为图片
			}
			document.close();
			inputStream.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过pdf文件路径解析pdf文档内容
	 * @param pdfFile
	 * @return
	 * @throws Exception
	 */
	public String readFdf(String pdfFile)throws Exception{
		// Text comes out in content-stream order without position sorting, and the range 1 to
		// Integer.MAX_VALUE covers every page.
		boolean sort = false;
		String textFile = null;
		String encoding = "UTF-8";
		int startPage = 1;
		int endPage = Integer.MAX_VALUE;
		Writer output = null;
		PDDocument document = null;
		InputStream inputStream = null;
		try {
			// The argument is tried as a URL first; a MalformedURLException, as for a plain path
			// like /tmp/a.pdf, falls back to reading it as a local file.
			try {
				final URL url = new URL(pdfFile);
				inputStream = url.openStream();
				document = PDDocument.load(inputStream);
				String fileName = url.getFile();
				if (fileName.length() > 4) {
					File outputFile = new File(fileName.substring(0, fileName.length() - 4) + ".txt");
					textFile = outputFile.getName();
				} else {
					textFile = new File(fileName + ".txt").getName();
				}
			} catch (MalformedURLException e) {
				document = PDDocument.load(new File(pdfFile));
				// Local input keeps its directory, so /tmp/a.pdf produces /tmp/a.txt.
				if (pdfFile.length() > 4) {
					textFile = pdfFile.substring(0, pdfFile.length() - 4) + ".txt";
				} else {
					textFile = pdfFile + ".txt";
				}
			}
			output = new OutputStreamWriter(new FileOutputStream(textFile), encoding);
			PDFTextStripper stripper = new PDFTextStripper();
			stripper.setSortByPosition( sort );
			stripper.setStartPage( startPage );
			stripper.setEndPage( endPage );
			stripper.writeText(document, output);
		} finally {
			if (output != null) {
				output.close();
			}
			if (document != null) {
				document.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return textFile;
	}
}
