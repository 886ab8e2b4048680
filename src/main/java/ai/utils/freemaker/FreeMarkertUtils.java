/*
 * Wraps one FreeMarker Configuration shared by all callers to load and render templates.
 * initConfig must run first so templates load from the given web-context directory, and it sets
 * rethrowing error handling, a Chinese locale and the object wrapper. Both loaders request
 * templates in GBK encoding, overriding the UTF-8 default, and report failures only by printing
 * stack traces.
 */
package ai.utils.freemaker;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * FreeMarker工具类
 */
public class FreeMarkertUtils {

	/**
	 * Shared static state: changes made by initConfig apply to every later template load.
	 */
	private static Configuration config = new Configuration(Configuration.VERSION_2_3_22);

	/**
	 * @param templateName
	 *            模板名称带后缀
	 * @return
	 */
	public static Template getTemplate(String templateName) {
		Template template = null;
		try {
			template = config.getTemplate(templateName, "GBK");
		} catch (Exception e) {
			// On failure the error is printed and null is returned, so callers must check for
			// null.
			e.printStackTrace();
		}
		return template;
	}

	public static void processTemplate(String templateName, Map<?, ?> root, Writer out) {
		try {
			Template template = FreeMarkertUtils.config.getTemplate(templateName, "GBK");
			template.process(root, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TemplateException e) {
			e.printStackTrace();
		} finally {
			try {
				// The writer is closed even when rendering fails, so the caller cannot write to it
				// afterwards.
				out.close();
				out = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 初始化工具类配置
	 * 
	 * @param servletContext
	 *            web上下文
	 * @param templateDir
	 *            模板所在的位置
	 */
	public static void initConfig(ServletContext servletContext, String templateDir) {
		// 模板出错时直接抛出异常
		FreeMarkertUtils.config.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		// 本地化（影响数字和日期格式）
		FreeMarkertUtils.config.setLocale(Locale.CHINA);
		// Only applies where no encoding is passed; both loaders here pass GBK.
		FreeMarkertUtils.config.setDefaultEncoding("UTF-8");
		// 初始化模板上下文
		FreeMarkertUtils.config.setServletContextForTemplateLoading(servletContext, templateDir);
		FreeMarkertUtils.config.setObjectWrapper(new DefaultObjectWrapper(Configuration.VERSION_2_3_22));
	}
}
