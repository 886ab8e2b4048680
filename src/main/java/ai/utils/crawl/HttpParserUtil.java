/*
 * Parses the page content with an htmlparser Parser and returns every node the filter accepts, or
 * null after printing the stack trace on ParserException.
 */
package ai.utils.crawl;

import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class HttpParserUtil {
	public static NodeList getNodeList(NodeFilter filter,String pageContent)
	{
		Parser parser = null;
		NodeList nodes = null;
		try {
			parser = new Parser(pageContent);
			
			nodes = parser.extractAllNodesThatMatch(filter);
		} catch (ParserException e) {
			e.printStackTrace();
		}
		
		return nodes;
	}
}
