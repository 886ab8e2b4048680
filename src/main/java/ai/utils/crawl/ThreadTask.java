package ai.utils.crawl;

/**
 * 线程池执行的任务
 */
public interface ThreadTask
{
	/**
	 * 实现此任务的具体动作
	 */
	public void run();
}
