/*
 * Marker subtype of ICrawl that adds no methods beyond getInfo.
 */
package crawl.common;

public interface ICompatCrawl extends ICrawl {

}
