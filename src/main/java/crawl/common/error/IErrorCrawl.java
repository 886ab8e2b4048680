/*
 * Extends ICrawl with an info count and a hook that adds fields to a DataObject per type.
 */
package crawl.common.error;

import crawl.common.ICrawl;
import crawl.entity.DataObject;

public interface IErrorCrawl extends ICrawl{
    
	//取得该类顾贡献信息条数
    public int getInfosize();

    public DataObject addFlexibleField(DataObject dataObject, String type);
}
