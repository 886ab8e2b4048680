/*
 * Reads Excel workbooks through Apache POI and turns sheets, rows, columns and cells into strings,
 * lists and arrays. Every reader opens its own workbook with getWorkbook, which picks the binary
 * (.xls) or XML (.xlsx) format from the path's extension and returns null when it cannot, so each
 * reader first checks for null. Cell text comes from one of two converters: getStringValueFromCell
 * formats numbers and dates for display and is used only by getContentsByExcel, while getCellData
 * gives raw values and formula text and is used by all other readers.
 */
package ai.utils.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtil {

	private final static String Excel_2003 =".xls";
	private final static String Excel_2007 =".xlsx";
	
	/**
	 * 获取单元格数值
	 * @param cell
	 * @return
	 */
	public static String getStringValueFromCell(Cell cell) {
		String value=null;
		// Keeps up to ten decimal places and drops trailing zeros, so 3.50 gives "3.5" and 2.0
		// gives "2".
		DecimalFormat df =new DecimalFormat("0.##########");
		SimpleDateFormat sdf =new SimpleDateFormat("MM/dd/yyyy");
		// Always two decimals, so 3.14159 gives "3.14".
		DecimalFormat df2 =new DecimalFormat("0.00");
		if(cell==null||"".equals(cell)){
			return value;
		}
		switch (cell.getCellType()) {
		case Cell.CELL_TYPE_STRING:
			value=cell.getRichStringCellValue().getString();
			break;
		case Cell.CELL_TYPE_BLANK:
			value="";
			break;
		case Cell.CELL_TYPE_BOOLEAN:
			if(cell.getBooleanCellValue()){
				value="TRUE";
			} else {
				value="FALSE";
			}
			break;
		case Cell.CELL_TYPE_NUMERIC:
			// Cells in the General format print as plain numbers, cells in the m/d/yy format print
			// as MM/dd/yyyy dates, other date formats are caught by HSSFDateUtil, and any
			// remaining numeric format falls back to two decimals.
			if("General".equals(cell.getCellStyle().getDataFormatString())){
				value=df.format(cell.getNumericCellValue());
			} else if("m/d/yy".equals(cell.getCellStyle().getDataFormatString())){
				value=sdf.format(cell.getDateCellValue());
			} else if(HSSFDateUtil.isCellDateFormatted(cell)){
				Date date=cell.getDateCellValue();
				value=sdf.format(date);
			} else {
				value=df2.format(cell.getNumericCellValue());
			}
			break;
		default:
			// Other cell types, such as formula and error cells, go through getCellData, so a
			// formula cell yields its formula text rather than its result.
			value=getCellData(cell);
			break;
		}
		return value;
	}
	
	/**
	 * 返回Excel的文件内容
	 * @param fileName Excel路径
	 * @return
	 */
	public static String getContentsByExcel(String fileName){
		String content="";
		File file=new File(fileName);
		if(file.isFile()){
			try {
				Workbook workbook = getWorkbook(fileName);
				Sheet sheet=null;
				Row row=null;
				for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
					// Puts a blank line between the text of consecutive sheets, but not before the
					// first sheet that adds text.
					if(content!=""){
						content=content+System.getProperty("line.separator")+System.getProperty("line.separator");
					}
					sheet = workbook.getSheetAt(i);
					if(sheet!=null){
						int totalRow=sheet.getLastRowNum()+1;
						for (int j = sheet.getFirstRowNum(); j < totalRow; j++) {
							row=sheet.getRow(j);
							if(row!=null&&!"".equals(row)){
							// A row with no cell in column 0 is left out entirely, even if later
							// columns hold data.
							Cell firstCell=row.getCell(0);
								if(firstCell!=null){
									// Starts a new line before each kept row except the first one
									// in the content.
									if(content!=""){
										content=content+System.getProperty("line.separator");
									}
									for (int y = row.getFirstCellNum(); y < row.getLastCellNum(); y++) {
										// Missing cells inside the row become blank cells and so
										// print as empty strings, which keeps columns aligned;
										// every cell, including the last, is followed by a tab.
										content+=getStringValueFromCell(row.getCell(y, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK))+"\t";
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure throws away the text gathered so far, so the caller gets either the
				// full content or an empty string.
				content="";
				e.printStackTrace();
			}
		}
		return content;
		
	}
	
    public static Workbook getWorkbook(String filePath){
        Workbook  workbook = null;
        InputStream is = null;
        if(filePath==null){
        	return null;
        }
        // Takes the text from the last dot, so "data/report.xlsx" gives ".xlsx"; a path with no
        // dot yields the whole path, and an unknown or differently cased extension leaves the
        // workbook null.
        String extString = filePath.substring(Math.max(filePath.lastIndexOf("."), 0));
        try {
        	is = new FileInputStream(filePath);
            if(Excel_2003.equals(extString)){
            	workbook = new HSSFWorkbook(is);
            }else if(Excel_2007.equals(extString)){
            	workbook = new XSSFWorkbook(is);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
        	// The stream is closed once the workbook has been built from it, whether or not
        	// building succeeded.
        	if(null != is) {
        		try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        return workbook;
    }

    public static Map<String,List<String>> getAllColumnNames(String filePath){
    	Workbook wb = ExcelUtil.getWorkbook(filePath);
    	int sheetNum = wb == null ? 0 : wb.getNumberOfSheets();
    	Map<String,List<String>> result = new HashMap<String,List<String>>();
    	if (wb != null) {
    		for(int k=0; k<sheetNum; k++){
    			List<String> columnNames = new ArrayList<String>() ;
    			Sheet sheet = wb.getSheetAt(k);
    			Row row = sheet.getRow(0);
    			// getLastCellNum is one past the last cell index, so the loop covers every header
    			// column, and missing header cells become "".
    			int cellNumOfRow = row.getLastCellNum();
    			for (int j = 0; j < cellNumOfRow; j++) {
    				Cell cell = row.getCell(j);
    				columnNames.add(getCellData(cell));
    			}
    			result.put(sheet.getSheetName(), columnNames);
    		}
    		return result;
    	}
    	return result;	
    }
    

    public static List<String> getColumnNameExcel(String filePath){
		List<String> list = new ArrayList<String>();
		Workbook wb = ExcelUtil.getWorkbook(filePath);
		if (wb != null) {
			Sheet sheet = wb.getSheetAt(0);
			Row row = sheet.getRow(0);
			// Reads only the first row of the first sheet as the header.
			for (int i = 0; i < row.getLastCellNum(); i++) {
				list.add(getCellData(row.getCell(i)));
			}
			return list;
		}
		return list;
	}
    
    public static List<List<String>> getExcelDataBySheet(String filePath, int sheetIndex){
    	
    	List<List<String>> dataList = new ArrayList<List<String>>() ;
    	Workbook wb = ExcelUtil.getWorkbook(filePath);
    	if (wb != null) {
			Sheet sheet = wb.getSheetAt(sheetIndex);
			int rowNum = sheet.getLastRowNum()+1;
			for (int i=0; i<rowNum; i++){
				Row row = sheet.getRow(i);
				// Empty rows are skipped, so list positions do not match sheet row numbers when
				// the sheet has gaps.
				if(row==null)
					continue;
				List<String> list = new ArrayList<String>(); 
				for(int j=0; j<row.getLastCellNum(); j++){
					list.add(ExcelUtil.getCellData(row.getCell(j)));
				}
				dataList.add(list);
			}
			return dataList;
		}
    	return dataList;
    }
    
    public static List<List<String>> getExcelDataBySheet(String filePath, String sheetName){
    	
    	List<List<String>> dataList = new ArrayList<List<String>>() ;
    	Workbook wb = ExcelUtil.getWorkbook(filePath);
    	if (wb != null) {
			Sheet sheet = wb.getSheet(sheetName);
			int rowNum = sheet.getLastRowNum()+1;
			for (int i=0; i<rowNum; i++){
				Row row = sheet.getRow(i);
				if(row==null)
					continue;
				List<String> list = new ArrayList<String>(); 
				for(int j=0; j<row.getLastCellNum(); j++){
					list.add(ExcelUtil.getCellData(row.getCell(j)));
				}
				dataList.add(list);
			}
			return dataList;
		}
    	return dataList;
    }

    public static List<String> getExcelDataByColumn(String filePath, String sheetName, String columnName){
		List<String> dataList = new ArrayList<String>();
		Workbook wb = ExcelUtil.getWorkbook(filePath);
		if (wb != null) {
			Sheet sheet = wb.getSheet(sheetName);
			Row row = sheet.getRow(0);
			int column =-1;
			for(int j=0; j<row.getLastCellNum(); j++){
					String columnValue = ExcelUtil.getCellData(row.getCell(j));
					// If several header cells match the name, the last one wins; with no match the
					// column stays -1 and an empty list is returned.
					if(columnValue.equals(columnName)){
						column = j;
					}
			}
			int rowNum = sheet.getLastRowNum()+1;
			if(column>=0){
				// Starts at row 1 to skip the header row; rows whose cell in this column is
				// missing add "".
				for (int i=1; i<rowNum; i++){
					Row r = sheet.getRow(i);
					if(r==null)
						continue;
					dataList.add(getCellData(r.getCell(column)));
				}
			return dataList;
			}
		return dataList;
		}
		return dataList;
	}
    
    public static String[][][] getAllExcelData(String filePath){
    	Workbook wb = ExcelUtil.getWorkbook(filePath);
    	int sheetNum = wb == null ? 0 : wb.getNumberOfSheets();
    	String[][][] data = new String[sheetNum][][];
    	if (wb != null) {
			for(int k=0; k<sheetNum; k++){
				Sheet sheet = wb.getSheetAt(k);
				// A sheet with no physical rows gets zero rows here instead of relying on
				// getLastRowNum.
				int rowNum = sheet.getPhysicalNumberOfRows()==0 ? 0 : sheet.getLastRowNum()+1;
				String[][] sheetData = new String[rowNum][];
				for (int i = 0; i < rowNum; i++) {
					Row row = sheet.getRow(i);
					// getLastCellNum is -1 for a row with no cells, so the count is clamped to 0;
					// absent rows become empty arrays rather than null.
					int cellNumOfRow = row==null ? 0 : Math.max(row.getLastCellNum(), 0);
					String[] rowData = new String[cellNumOfRow];
					for (int j = 0; j < cellNumOfRow; j++) {
						Cell cell = row.getCell(j);
						rowData[j] = getCellData(cell);
					}
					sheetData[i] = rowData;
				}
				data[k] = sheetData;
			}
			return data;
		}
    	return data;	
    }
    
    public static List<String> getSheetName(String filePath){
    	List<String> result = new ArrayList<String>() ;
    	Workbook wb = ExcelUtil.getWorkbook(filePath);
    	int sheetNum = wb == null ? 0 : wb.getNumberOfSheets();
    	if (wb != null) {
			for(int k=0; k<sheetNum; k++)
			{
				Sheet sheet = wb.getSheetAt(k);
				result.add(sheet.getSheetName());
			}
			return result;
		}
    	return result;	
    }
    
    public static List<String> getExcelDataByColumn(String filePath, String sheetName, int index, int shift){

		List<String> dataList = new ArrayList<String>();
		Workbook wb = ExcelUtil.getWorkbook(filePath);
		if (wb != null) {
			Sheet sheet = wb.getSheet(sheetName);
			int rowNum = sheet.getLastRowNum()+1;
			// Rows before shift are skipped as headers, for example shift 1 skips only row 0.
			for (int i=shift; i<rowNum; i++){
				// shift for the title
				Row r = sheet.getRow(i);
				Cell cell = r==null ? null : r.getCell(index);
				// Missing cells are left out rather than added as "", so entries do not line up
				// with row numbers.
				if(cell!=null){
					dataList.add(getCellData(cell));
				}
			}
			return dataList;
		}
		return dataList;
	}
    
	public static List<String> getSheetName(Workbook wb){
    	List<String> result = new ArrayList<String>() ;
    	int sheetNum = wb == null ? 0 : wb.getNumberOfSheets();
    	if (wb != null) {
			for(int k=0; k<sheetNum; k++)
			{
				Sheet sheet = wb.getSheetAt(k);
				result.add(sheet.getSheetName());
			}
			return result;
		}
    	return result;	
    }
    
    public static List<String> getExcelDataByColumn(Workbook wb, String sheetName, int index, int offset){

		List<String> dataList = new ArrayList<String>();
		if (wb != null) {
			Sheet sheet = wb.getSheet(sheetName);
			int rowNum = sheet.getLastRowNum()+1;
			for (int i=offset; i<rowNum; i++){
				// shift for the title
				Row r = sheet.getRow(i);
				Cell cell = r==null ? null : r.getCell(index);
				// Same as the path-based version but works on a workbook the caller already
				// opened, so one file can be read many times without reopening it.
				if(cell!=null){
				dataList.add(getCellData(cell));
				}
			}
			return dataList;
		}
		return dataList;
	}

	public static String getCellData(Cell cell){
		String result = null;
		if(cell==null){
			return "";
		}
		if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
			// Double.toString always shows a decimal part, so a cell holding 5 gives "5.0".
			result = Double.toString(cell.getNumericCellValue());
		}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
			result = cell.getStringCellValue();
		}else if(cell.getCellType()==Cell.CELL_TYPE_BOOLEAN){
			result = Boolean.toString(cell.getBooleanCellValue());
		}else if(cell.getCellType()==Cell.CELL_TYPE_ERROR){
			result = Byte.toString(cell.getErrorCellValue());
		}else if(cell.getCellType()==Cell.CELL_TYPE_FORMULA){
			result = cell.getCellFormula();
		}else if(cell.getCellType()==Cell.CELL_TYPE_BLANK){
			result = "";
		}
		// Stays null for any cell type not listed above.
		return result;
	}
}
