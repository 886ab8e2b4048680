/*
 * In-memory table whose first input row is the header, giving lookups by row number and column
 * name.
 */
package migrate.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataTable {
    private int rowNum;
    private int columnNum;
	private List<List<String>> data;
	private Map<String,Integer> columnIndex;
	private List<String> columnNames;

	/**
	 * Row 0 becomes the column names and the rest become data rows, added by reference. For
	 * [[id,name],[1,a]], rowNum is 1, columnNum is 2 and getCellData(0,"name") is a. For duplicate
	 * names the last index wins, and empty input throws when row 0 is read.
	 */
	public DataTable(List<List<String>> tableData){
		this.columnNames = tableData.get(0);
		this.columnIndex = new HashMap<>(columnNames.size());
		for(int i=0;i<this.columnNames.size();i++){
			this.columnIndex.put(columnNames.get(i),i);
		}
		this.data = new ArrayList<>();
		for(int i=1;i<tableData.size();i++){
			this.data.add(tableData.get(i));
		}
		rowNum = data.size();
		columnNum = this.columnNames.size();
	}

	public String getCellData(int row,String columnName)
	{
		// An unknown column name makes get return null, and unboxing it throws
		// NullPointerException.
		int column = this.columnIndex.get(columnName);
		String result = this.data.get(row).get(column);
		return result;
	}


    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public List<String> getCol(int colNum)
	{
		List<String> result = new ArrayList<>();
		for (List<String> row : data){
			result.add(row.get(colNum));
		}
		return result;
	}

}
