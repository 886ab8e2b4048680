/*
 * A demo ThreadTask that prints its id (creation order, starting at 1) and then sleeps a random 0
 * to 2999 milliseconds, ignoring interruption.
 */
package ai.utils.crawl;

import java.util.Random;
import java.util.concurrent.TimeUnit;

class SimpleTask implements ThreadTask {

	private static int counter = 0;
	private final int id = ++counter;
	
	public void run() {
		try {
			System.out.println(this+" task  beening executed...");
			TimeUnit.MILLISECONDS.sleep(new Random().nextInt(3000));
		} catch (InterruptedException e) {
		}
	}
	
	public String toString()
	{
		return "[id="+id+"]";
	}
}
