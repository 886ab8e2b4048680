/*
 * Needs a reachable PostgreSQL server. Before the tests it recreates loader_people with three
 * rows, one with a NULL city and one with a non-ASCII value. It then checks that DatabaseLoader,
 * built from the info map, reads the table as a DataTable and reads a single column as a list.
 */
package migrate.common;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** 连接 .ci/run 准备的PostgreSQL，可用环境变量 PGHOST、PGPORT、PGDATABASE、PGUSER、PGPASSWORD 改 */
class DatabaseLoaderTest {

	static final Map<String, String> info = new HashMap<String, String>();

	static String env(String name, String value) {
		return System.getenv(name) == null ? value : System.getenv(name);
	}

	@BeforeAll
	static void createTable() throws Exception {
		info.put("db_type", "postgresql");
		info.put("host", env("PGHOST", "127.0.0.1"));
		info.put("port", env("PGPORT", "5432"));
		info.put("dbName", env("PGDATABASE", "datautils"));
		info.put("userName", env("PGUSER", "datautils"));
		info.put("password", env("PGPASSWORD", "datautils"));
		// Built in the same form DatabaseConnection uses, so setup reaches the same database the
		// loader reads.
		String url = "jdbc:postgresql://" + info.get("host") + ":" + info.get("port") + "/" + info.get("dbName");
		try (Connection conn = DriverManager.getConnection(url, info.get("userName"), info.get("password"));
				Statement stmt = conn.createStatement()) {
			// Dropping the table first lets the setup run again without errors.
			stmt.execute("DROP TABLE IF EXISTS loader_people");
			stmt.execute("CREATE TABLE loader_people (name text, age int, city text)");
			stmt.execute("INSERT INTO loader_people VALUES ('Alice', 30, 'Paris'), ('Bob', 41, NULL), ('Chen', 25, '北京')");
		}
	}

	@Test
	void loadsATableAndAColumn() {
		IDataLoader loader = new DatabaseLoader(info);
		DataTable table = loader.loadData("loader_people");
		// Three data rows: the column names are not counted.
		assertEquals(3, table.getRowNum());
		assertEquals(3, table.getColumnNum());
		assertEquals("41", table.getCellData(1, "age"));
		// SQL NULL stays null rather than becoming an empty string.
		assertNull(table.getCellData(1, "city"));
		assertEquals("北京", table.getCellData(2, "city"));
		assertEquals(Arrays.asList("Alice", "Bob", "Chen"), table.getCol(0));
		// Integer values come back as text without a decimal part, unlike the Excel reader's 30.0.
		assertEquals(Arrays.asList("30", "41", "25"), loader.loadData("loader_people", "age"));
	}

	@Test
	void aMissingTableThrows() {
		IDataLoader loader = new DatabaseLoader(info);
		// Database errors surface as RuntimeException.
		assertThrows(RuntimeException.class, () -> loader.loadData("no_such_table"));
		assertThrows(RuntimeException.class, () -> loader.loadData("loader_people", "no_such_field"));
	}
}
