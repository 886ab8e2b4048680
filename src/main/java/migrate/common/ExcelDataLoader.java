/*
 * Reads a spreadsheet through ExcelUtil, keeping only the path and reading the file again on every
 * call.
 */
package migrate.common;

import ai.utils.excel.ExcelUtil;

import java.io.File;
import java.util.List;

public class ExcelDataLoader implements IDataLoader {

    private File file;

    public ExcelDataLoader(String filePath){
        this.file = new File(filePath);
    }

    /**
     * The sheet's first row becomes the DataTable header.
     */
    @Override
    public DataTable loadData(String sheet) {
        List<List<String>> rowDatas = ExcelUtil.getExcelDataBySheet(this.file.getPath(),sheet);
        DataTable dataTable = new DataTable(rowDatas);
        return dataTable;
    }

    /**
     * Here tableName names the sheet whose column fieldName is returned.
     */
    @Override
    public List<String> loadData(String tableName,String fieldName){
        List<String> rowDatas = ExcelUtil.getExcelDataByColumn(this.file.getPath(),tableName,fieldName);
        return rowDatas;
    }
}
