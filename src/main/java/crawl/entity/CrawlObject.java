/*
 * Mutable holder of a crawl's name, URL and product id plus two long counters, exposed through
 * plain getters and setters. Its fields are package-visible and default to null or zero.
 */
package crawl.entity;

public class CrawlObject {

	String crawlName = null;
	String crawlUrl = null;
	String prodId = null;
	long crawlnum = 0;
	long inforsize = 0;

	public long getInforsize() {
		return inforsize;
	}

	public void setInforsize(long inforsize) {
		this.inforsize = inforsize;
	}

	public long getCrawlnum() {
		return crawlnum;
	}

	public void setCrawlnum(long crawlnum) {
		this.crawlnum = crawlnum;
	}

	public String getCrawlName() {
		return crawlName;
	}

	public void setCrawlName(String crawlName) {
		this.crawlName = crawlName;
	}

	public String getCrawlUrl() {
		return crawlUrl;
	}

	public void setCrawlUrl(String crawlUrl) {
		this.crawlUrl = crawlUrl;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}
}
