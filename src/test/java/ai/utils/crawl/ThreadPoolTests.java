/*
 * Exercises the shared ThreadPool singleton in a fixed order: killing a busy worker, queuing work
 * beyond MAX_SIZE, surviving tasks that throw, rejecting bad sizes, and refusing work after
 * shutdown. In each test, started counts tasks that began, gate holds them, and done counts tasks
 * that finished.
 */
package ai.utils.crawl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** 线程池是静态单例，shutdown之后不可再用，所以按顺序执行 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ThreadPoolTests {

	static final ThreadPool pool = ThreadPool.getInstance();

	/** 等待gate放行，然后countDown done；worker记下执行它的线程 */
	static ThreadTask task(final CountDownLatch started, final CountDownLatch gate, final CountDownLatch done,
			final Thread[] worker) {
		return new ThreadTask() {
			public void run() {
				worker[0] = Thread.currentThread();
				started.countDown();
				try {
					// The timed wait lets a task finish after five seconds even if its gate never
					// opens; an interrupt is ignored and done is still counted down.
					gate.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				done.countDown();
			}
		};
	}

	@Test
	@Order(1)
	void aThreadKilledWhileWorkingEndsAfterItsTask() throws Exception {
		CountDownLatch started = new CountDownLatch(1), gate = new CountDownLatch(1), done = new CountDownLatch(1);
		Thread[] worker = new Thread[1];
		pool.execute(task(started, gate, done, worker));
		assertTrue(started.await(5, TimeUnit.SECONDS));
		// Tasks run on the pool's own PoolThread, so the recorded thread can be cast and its
		// status read.
		ThreadPool.PoolThread thread = (ThreadPool.PoolThread) worker[0];
		assertEquals(ThreadPool.PoolThread.ThreadStatus.WORKING, thread.getStatus());
		// Killed while WORKING, the thread still finishes its current task (done reaches 0) and
		// then exits.
		thread.kill();
		gate.countDown();
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertEquals(0, done.getCount());
	}

	@Test
	@Order(2)
	void tasksOverMaxSizeWaitAndAreDispatchedLater() throws Exception {
		int count = pool.getMAX_SIZE() + 5;
		CountDownLatch started = new CountDownLatch(count), gate = new CountDownLatch(1), done = new CountDownLatch(count);
		for (int i = 0; i < count; i++) {
			pool.execute(task(started, gate, done, new Thread[1]));
		}
		// With MAX_SIZE + 5 tasks held at the gate, at most MAX_SIZE can start, so started cannot
		// reach zero within half a second.
		assertFalse(started.await(500, TimeUnit.MILLISECONDS), "no more than MAX_SIZE tasks run at once");
		gate.countDown();
		assertTrue(done.await(5, TimeUnit.SECONDS), done.getCount() + " task(s) never ran");
	}

	@Test
	@Order(3)
	void tasksThatThrowDoNotUseUpThePool() throws Exception {
		for (int i = 0; i < 2 * pool.getMAX_SIZE(); i++) {
			pool.execute(new ThreadTask() {
				public void run() {
					RuntimeException e = new RuntimeException("task failed on purpose");
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			});
		}
		// Gives the throwing tasks time to run before checking that a worker can still take work.
		TimeUnit.SECONDS.sleep(3);
		CountDownLatch ran = new CountDownLatch(1);
		// A zero-count gate lets this task run straight through.
		pool.execute(task(ran, new CountDownLatch(0), new CountDownLatch(1), new Thread[1]));
		assertTrue(ran.await(10, TimeUnit.SECONDS));
	}

	@Test
	@Order(4)
	void sizesRefuseWhatTheirChecksRefuse() {
		int core = pool.getCoreSize(), max = pool.getMAX_SIZE();
		assertThrows(RuntimeException.class, () -> pool.setCoreSize(-1));
		assertThrows(RuntimeException.class, () -> pool.setCoreSize(max + 1));
		assertThrows(RuntimeException.class, () -> pool.setMAX_SIZE(core - 1));
		assertThrows(RuntimeException.class, () -> pool.setMAX_SIZE(201));
		// A refused size must leave both settings unchanged.
		assertEquals(core, pool.getCoreSize());
		assertEquals(max, pool.getMAX_SIZE());
	}

	@Test
	@Order(5)
	void nothingRunsAfterShutdown() throws Exception {
		pool.shutdown();
		CountDownLatch ran = new CountDownLatch(1);
		pool.execute(task(ran, new CountDownLatch(0), new CountDownLatch(1), new Thread[1]));
		assertFalse(ran.await(1, TimeUnit.SECONDS));
	}
}
