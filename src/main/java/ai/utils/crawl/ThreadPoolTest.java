/*
 * Drives the pool: 50 SimpleTasks under MAX_SIZE 10, then MAX_SIZE 50 with a timer job submitting
 * 100 tasks 500 ms apart, each followed by a report.
 */
package ai.utils.crawl;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ThreadPoolTest {

	public static void main(String[] args) {
		
		final ThreadPool pool = ThreadPool.getInstance();
		for(int i=0;i<50;i++)
			pool.execute(new SimpleTask());
		
		try {
			TimeUnit.MILLISECONDS.sleep(300);
		} catch (InterruptedException e) {
		}
		pool.setMAX_SIZE(50);
		
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
				
			public void run() {
				
				for(int i=100;i-->0;)
				{
					pool.execute(new SimpleTask());
					pool.report();
					
					try {
						TimeUnit.MILLISECONDS.sleep(500);
					} catch (InterruptedException e) {
					}
				}
        	
			}
		},2);
		
		try {
			TimeUnit.SECONDS.sleep(15);
		} catch (InterruptedException e1) {
		}
		finally{
			// cancel stops further scheduling but not the run already in progress, so submissions
			// continue during the final reports.
			timer.cancel();
		}
		
		for(int i=0;i<10;i++)
		{
			pool.report();
			try {
				TimeUnit.SECONDS.sleep(1);
			} catch (InterruptedException e) {
			}
		}
		
	}

}
