/*
 * Reads a whole table, or one column of it, over plain JDBC and returns every value as a string.
 * Each call opens its own connection, statement and result set and closes them on return, so calls
 * share only the url and credentials built in the constructor. SQL failures are rethrown as
 * unchecked exceptions that name the table.
 */
package migrate.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过JDBC读取数据库表，url格式：jdbc:<dbType>://<host>:<port>/<dbName>
 */
public class DatabaseConnection {
	private String url;
	private String userName;
	private String password;

	public DatabaseConnection(String dbType, String host, int port, String dbName, String userName, String password) {
		this.url = "jdbc:" + dbType + "://" + host + ":" + port + "/" + dbName;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * 表的全部数据，第一行为列名
	 */
	public List<List<String>> getTableData(String tableName) {
		List<List<String>> result = new ArrayList<List<String>>();
		try (Connection conn = DriverManager.getConnection(url, userName, password);
				Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT * FROM " + tableName)) {
			ResultSetMetaData meta = rs.getMetaData();
			List<String> columnNames = new ArrayList<String>();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// Labels follow SQL aliases, so a column selected AS x gets the header x.
				columnNames.add(meta.getColumnLabel(i));
			}
			result.add(columnNames);
			while (rs.next()) {
				List<String> row = new ArrayList<String>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					// SQL NULL comes back as null, not as an empty string.
					row.add(rs.getString(i));
				}
				result.add(row);
			}
		} catch (SQLException e) {
			throw new RuntimeException("cannot read table " + tableName, e);
		}
		return result;
	}

	/**
	 * 表中某一列的数据
	 */
	public List<String> getTableData(String tableName, String fieldName) {
		List<String> result = new ArrayList<String>();
		try (Connection conn = DriverManager.getConnection(url, userName, password);
				Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT " + fieldName + " FROM " + tableName)) {
			while (rs.next()) {
				// Only the first selected column is read, so a fieldName listing several columns
				// returns just the first.
				result.add(rs.getString(1));
			}
		} catch (SQLException e) {
			throw new RuntimeException("cannot read " + fieldName + " of table " + tableName, e);
		}
		return result;
	}
}
