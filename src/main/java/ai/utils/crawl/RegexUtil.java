/*
 * Extracts text from strings with java.util.regex. Each method compiles its pattern with MULTILINE
 * and DOTALL, adding CASE_INSENSITIVE unless the flag is false, and passes captured groups through
 * StringUtils.trimToEmpty. The two-argument overloads forward with the flag set to true. getValue
 * and getValues read group 1, getOneGroups reads every group of the first match, and getGroups
 * reads every group of each match. htmlToStr strips markup separately by scanning characters.
 */
package ai.utils.crawl;

import ai.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则风格统一为 (?mis)格式
 */
public class RegexUtil {
	
	public static String getValue(String content, String regex) {
		return getValue(content, regex, true);
	}
	
	/**
	 * @param regex：如 <strong>(.*?)</strong> [], <span>(.*?)</span> []
	 */
	public static String getValue(String content, String regex, boolean case_insensitive_flag) {
		// Only the first match counts, and no match gives the empty string. The regex needs at
		// least one group, or group(1) throws.
		Matcher matcher = getMatcher(content, regex, case_insensitive_flag);
		
		if (matcher.find()) {
			return StringUtils.trimToEmpty(matcher.group(1));
		}
		
		return "";
	}
	
	public static boolean matched(String content, String regex) {
		return matched(content, regex, true);
	}
	
	public static boolean matched(String content, String regex, boolean case_insensitive_flag) {
		Matcher matcher = getMatcher(content, regex, case_insensitive_flag);
		
		return matcher.find();
	}
	
	public static List<String> getValues(String text, String regex) {
		return getValues(text, regex, true);
	}
	
	public static List<String> getValues(String text, String regex, boolean case_insensitive_flag) {
		List<String> result = new ArrayList<String>();
		
		Matcher matcher = getMatcher(text, regex, case_insensitive_flag);
		
		// Matches are collected in order: (\\d+) on "a1 b22" gives 1 and 22, and input with no
		// match gives an empty list.
		while (matcher.find()) {
			result.add(StringUtils.trimToEmpty(matcher.group(1)));
		}
		
		return result;
	}
	
	public static List<String> getOneGroups(String text, String regex) {
		return getOneGroups(text, regex, true);
	}
	
	public static List<String> getOneGroups(String text, String regex, boolean case_insensitive_flag) {
		List<String> result = new ArrayList<String>();
		
		Matcher matcher = getMatcher(text, regex, case_insensitive_flag);
		
		if (matcher.find()) {
			// groupCount excludes group 0, so i runs from 1 to groupCount inclusive.
			for(int i=1;i<matcher.groupCount()+1;i++)
			{
				result.add(StringUtils.trimToEmpty(matcher.group(i)));
			}
			return result;
		}
		
		return result;
	}
	
	public static List<List<String>> getGroups(String text, String regex) {
		return getGroups(text, regex, true);
	}
	
	/**
	 * 每次匹配对应 List 的一项，其中各 group 依次放入内层 List
	 */
	public static List<List<String>> getGroups(String text, String regex, boolean case_insensitive_flag) {
		List<List<String>> result = new ArrayList<List<String>>();
		
		Matcher matcher = getMatcher(text, regex, case_insensitive_flag);
		
		while (matcher.find()) {
			List<String> list = new ArrayList<String>();
			// (\\w)=(\\d) on "a=1 b=2" gives [[a, 1], [b, 2]].
			for(int i=1;i<matcher.groupCount()+1;i++)
			{
				list.add(StringUtils.trimToEmpty(matcher.group(i)));
			}
			result.add(list);
		}
		
		return result;
	}
	
	private static Matcher getMatcher(String content, String regex, boolean case_insensitive_flag) {
		Pattern pattern = null;
		if (case_insensitive_flag) {
			pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE
					| Pattern.MULTILINE | Pattern.DOTALL);
		} else {
			pattern = Pattern.compile(regex, Pattern.MULTILINE | Pattern.DOTALL);
		}
		return pattern.matcher(content);
	}
	
	
	public static String htmlToStr(String htmlStr) {
		boolean flag  = true;
		String result = "";
		if(htmlStr == null){
			return null;
		}
		// Quotes are removed everywhere. <strong>, <em> and their closing tags are removed only by
		// exact, case-sensitive replacement.
		htmlStr = htmlStr.replace("\"", "");
		htmlStr = htmlStr.replace("'", "");
		
		htmlStr = htmlStr.replace("<strong>", "");
		htmlStr = htmlStr.replace("</strong>", "");
		htmlStr = htmlStr.replace("<em>", "");
		htmlStr = htmlStr.replace("</em>", "");
		
		// flag is false from a '<' to the next '>', so those characters and both brackets are
		// dropped: "<p>Hi <b>x</b></p>" becomes "Hi x". A '<' that is never closed drops the rest
		// of the input.
		for (char c : htmlStr.toCharArray()) {
			if(c == '<'){
				flag = false;
				continue;
			}
			if(c == '>'){
				flag = true;
				continue;
			}
			if(flag){
				result += c;
			}
		}
		return result.trim();
				
	}
	
}
