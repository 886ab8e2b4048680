/*
 * Source contract: load a whole table, or one named column.
 */
package migrate.common;

import java.util.List;

public interface IDataLoader {
     DataTable loadData(String sheet);
     List<String> loadData(String tableName,String fieldName);
}
