/*
 * Wraps a raw HashMap of named values. Adding an existing name replaces its value, so getSize
 * counts distinct names.
 */
package crawl.entity;

import java.util.HashMap;
import java.util.Map;

public class DataObject {
	private Map temp = new HashMap();

	public void addField(String name, Object value) {
		temp.put(name, value);
	}

	public Object getField(String name) {
		return temp.get(name);
	}

	public int getSize() {
		return temp.size();
	}
}
