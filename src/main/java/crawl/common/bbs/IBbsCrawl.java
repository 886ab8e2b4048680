/*
 * Marker subtype of ICrawl that adds no methods.
 */
package crawl.common.bbs;

import crawl.common.ICrawl;

public interface IBbsCrawl extends ICrawl{

}
