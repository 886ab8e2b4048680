/*
 * Crawler contract with a single no-argument getInfo that may throw.
 */
package crawl.common;

public interface ICrawl {
    public void getInfo()throws Exception;
}
