/*
 * Separate contract, not extending ICrawl, whose getInfo takes files and a level.
 */
package crawl.common;

public interface IUnixCrawl {
	public void getInfo(String files[], int level);
}
