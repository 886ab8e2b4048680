/*
 * Checks RegexUtil's helpers against a small two-item HTML list: first match, existence, all first
 * groups, the groups of one match or of every match, case handling and empty results when nothing
 * matches. It also checks tag stripping, and that HttpParserUtil.getNodeList keeps only anchor
 * tags.
 */
package ai.utils.crawl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;

import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;
import org.junit.jupiter.api.Test;

class RegexUtilTest {

	/**
	 * The first anchor is an uppercase <A> with spaces around Alpha, and the second span holds " 2
	 * ". The lowercase patterns still find Alpha, which shows that default matching ignores case
	 * and trims the values it returns.
	 */
	static final String HTML = "<ul>\n<li><A href=\"/a\"> Alpha </A><span>1</span></li>\n"
			+ "<li><a href=\"/b\">Beta</a><span> 2 </span></li>\n</ul>";
	static final String LINK = "<a href=\"(.*?)\">(.*?)</a>";

	@Test
	void extractsFirstAllAndGroupedMatchesTrimmed() {
		assertEquals("Alpha", RegexUtil.getValue(HTML, "<a[^>]*>(.*?)</a>"));
		assertTrue(RegexUtil.matched(HTML, "<span>\\s*2"));
		assertEquals(Arrays.asList("1", "2"), RegexUtil.getValues(HTML, "<span>(.*?)</span>"));
		assertEquals(Arrays.asList("/a", "Alpha"), RegexUtil.getOneGroups(HTML, LINK));
		assertEquals(Arrays.asList(Arrays.asList("/a", "Alpha"), Arrays.asList("/b", "Beta")),
				RegexUtil.getGroups(HTML, LINK));
		// (?s)：点号跨行
		assertEquals("Alpha", RegexUtil.getValue(HTML, "<ul>.*?\"/a\">(.*?)</A>"));
	}

	@Test
	void caseFlagFalseMatchesOnlyTheExactCase() {
		// With the flag false, the lowercase pattern skips the <A> anchor and its first match is
		// Beta.
		assertEquals("Beta", RegexUtil.getValue(HTML, "<a[^>]*>(.*?)</a>", false));
		assertFalse(RegexUtil.matched(HTML, "<SPAN>", false));
		assertEquals(Collections.singletonList(Arrays.asList("/b", "Beta")), RegexUtil.getGroups(HTML, LINK, false));
	}

	@Test
	void noMatchGivesEmpty() {
		assertEquals("", RegexUtil.getValue(HTML, "<td>(.*?)</td>"));
		assertFalse(RegexUtil.matched(HTML, "<td>"));
		assertTrue(RegexUtil.getValues(HTML, "<td>(.*?)</td>").isEmpty());
		assertTrue(RegexUtil.getOneGroups(HTML, "<td>(.*?)</td>").isEmpty());
		assertTrue(RegexUtil.getGroups(HTML, "<td>(.*?)</td>").isEmpty());
	}

	@Test
	void htmlToStrDropsTagsAndQuotes() {
		// Tags, quotes and outer spaces are all removed, so 'Bob' inside em becomes Bob.
		assertEquals("Say hi to Bob", RegexUtil.htmlToStr("  <p class=\"x\">Say <strong>hi</strong> to <em>'Bob'</em></p> "));
		assertNull(RegexUtil.htmlToStr(null));
	}

	@Test
	void nodeListKeepsOnlyMatchingTags() {
		NodeList links = HttpParserUtil.getNodeList(new TagNameFilter("a"), HTML);
		assertEquals(2, links.size());
		assertEquals("/b", ((LinkTag) links.elementAt(1)).getLink());
		assertEquals("Alpha", links.elementAt(0).toPlainTextString().trim());
	}
}
