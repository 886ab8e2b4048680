/*
 * Loads tables from a database whose settings come from the map keys db_type, host, port, dbName,
 * userName and password.
 */
package migrate.common;

import java.util.List;
import java.util.Map;

public class DatabaseLoader implements IDataLoader {
    private Map<String,String> dbInfo;

    public DatabaseLoader(Map<String,String> dbInfo){
        this.dbInfo = dbInfo;
    }

    /**
     * Each call opens a new DatabaseConnection. The rows go into a DataTable, so the first
     * returned row must be the header.
     */
    @Override
    public DataTable loadData(String tableName) {
        String dbType = dbInfo.get("db_type");
        String host = dbInfo.get("host");
        // A missing or non-numeric port makes parseInt throw NumberFormatException.
        int port = Integer.parseInt(dbInfo.get("port"));
        String dbName = dbInfo.get("dbName");
        String userName = dbInfo.get("userName");
        String password = dbInfo.get("password");
        DatabaseConnection dbConn = new DatabaseConnection(dbType,host,port,dbName,userName,password);
        List<List<String>> rowDatas = dbConn.getTableData(tableName);
        DataTable dataTable = new DataTable(rowDatas);
        return dataTable;
    }

    /**
     * Builds the same connection settings as the other overload, but returns one named field's
     * values directly.
     */
    @Override
    public List<String> loadData(String tableName,String fieldName){
        String dbType = dbInfo.get("db_type");
        String host = dbInfo.get("host");
        int port = Integer.parseInt(dbInfo.get("port"));
        String dbName = dbInfo.get("dbName");
        String userName = dbInfo.get("userName");
        String password = dbInfo.get("password");
        DatabaseConnection dbConn = new DatabaseConnection(dbType,host,port,dbName,userName,password);
        List<String> result = dbConn.getTableData(tableName,fieldName);
        return result;
    }
}
