/*
 * Runs ThreadTask objects on one shared pool of PoolThread workers. execute hands a task to the
 * first idle or waiting worker. If there is none, it starts a new worker while currentSize is
 * below MAX_SIZE, and otherwise parks the task in waitingTasks. A WatchDog timer removes stopped
 * workers, moves the worker count toward coreSize, and retries parked tasks. Workers publish a
 * status that the pool reads to choose, kill or reap them.
 */
package ai.utils.crawl;

import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 线程池
 * 功能：1 复用线程；2 在运行中动态调整线程个数；3 回收闲置的线程
 */
public class ThreadPool {
	
	/**
	 * 池中的工作线程，维护自身状态并执行任务队列中的任务
	 */
	static class PoolThread extends Thread {
		public enum ThreadStatus {IDLE, RUNNING,WORKING,PAUSED,WAITINGFORTASK,TASKSETTED,STOPPED};
		
		//控制外部对它的终结
		private boolean terminatedRequest = false;
		//线程当前的状态	
		private ThreadStatus status = ThreadStatus.IDLE;
		//同步锁
		private final ReentrantLock taskLock = new ReentrantLock();
		/**
		 * Lock and condition belong to each worker, but the tasks queue is static and shared by
		 * all workers. So addTask wakes only the worker it is called on, while any worker may take
		 * the task.
		 */
		private final Condition hasTask = taskLock.newCondition();
		//任务序列
		private static BlockingQueue<ThreadTask> tasks = new LinkedBlockingQueue<ThreadTask>();
			
		//线程终结前的等待时间（毫秒）
		private long ttl = 580;
		
		public void run()
		{
			try {
				
				// terminateRequest is the pool-wide flag set by shutdown, and terminatedRequest is
				// this worker's flag set by kill. Both are checked only between tasks.
				while(!terminateRequest && !terminatedRequest)
				{
					// loop continuously until the thread is in terminate stage
					setStatus(ThreadStatus.RUNNING);
					
					ThreadTask task = null;
					taskLock.lock();
					try {

						//队列为空时等待任务到来
						while(tasks.size()==0)
						{
							setStatus(ThreadStatus.WAITINGFORTASK);
							// When kill interrupts a waiting worker, await throws, which skips the
							// ttl sleep and goes straight to STOPPED.
							hasTask.await();
						} 
						task = tasks.take();
					} 
					finally {
						taskLock.unlock();
					}
							
				    // If an interrupt arrives after take, the task is handed back through
				    // pool.execute. The interrupt flag stays set, so the ttl sleep after the break
				    // throws at once.
				    if(!isInterrupted())
					{
						setStatus(ThreadStatus.WORKING);
						task.run();
						setStatus(ThreadStatus.WAITINGFORTASK);
					}
					else
					{
						//被中断时已取出的任务交还线程池
						pool.execute(task);
						break;
					}
					
				}
				//终结前等待一段时间
				TimeUnit.MILLISECONDS.sleep(ttl);
				
			} catch (InterruptedException e) {
			}
			finally
			{
				setStatus(ThreadStatus.STOPPED);
			}
			
		}
		
		public ThreadStatus getStatus()
		{
			taskLock.lock();
			try {
				
				return status;
			} finally {
				taskLock.unlock();
			}
		}
		
		public void setStatus(ThreadStatus status)
		{
			taskLock.lock();
			try {
				
				this.status=status;
			} finally {
				taskLock.unlock();
			}
		}
		
		/**
		 * TASKSETTED keeps getIdleThreadToHandleTask from picking this worker again until its loop
		 * sets another status. Returning this lets that method return the chosen worker.
		 */
		public PoolThread addTask(ThreadTask task)
		{
			taskLock.lock();
			try {
			
				tasks.add(task);
				status=ThreadStatus.TASKSETTED;
                hasTask.signal();
			}
			 finally {
				taskLock.unlock();
			}
            return this;
		}
		
		public PoolThread() {
			status=ThreadStatus.IDLE;
		}
		
		public boolean isTerminatedRequest() {
			return terminatedRequest;
		}

		public void setTerminatedRequest(boolean terminatedRequest) {
			this.terminatedRequest = terminatedRequest;
		}

		//标记终结请求，线程处于运行或等待任务状态时中断它
		public void kill()
		{
			setTerminatedRequest(true);
			
			// A WORKING worker is not interrupted; it finishes its task and leaves at the next
			// loop check.
			if(getStatus()== ThreadStatus.RUNNING ||getStatus()==ThreadStatus.WAITINGFORTASK)
				interrupt();
			
			try {
				TimeUnit.MILLISECONDS.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		
	}
	

	//控制整个ThreadPool作用域内停止线程
	protected static boolean terminateRequest = false;
	//线程池
	private static BlockingQueue<PoolThread> threads = new LinkedBlockingQueue<PoolThread>();
	//额外的任务列表
	private static BlockingQueue<ThreadTask> waitingTasks=new LinkedBlockingQueue<ThreadTask>();
	
	//同步锁
	private static final ReentrantLock threadLock=new ReentrantLock();
	
	//perferred 核心线程数
	private volatile int coreSize = 2;
	//当前有效线程数
	private volatile  int currentSize;
	

	
	//the upper limit of MAX_SIZE
	private final int defaultMAX_POOLSIZE=200;	

	/** ThreadPool instance*/
	private static final ThreadPool pool = new ThreadPool();
	
	//MAX_SIZE is variable at runtime, and must not be less than the coreSize
	private volatile int MAX_SIZE = 10; 
	
	public int getCoreSize() {
		return coreSize;
	}

	/**
	 * Keeps 0 <= coreSize <= MAX_SIZE. The worker count follows the new value only on later
	 * BlanceThreadNumber passes.
	 */
	public void setCoreSize(int coreSize) {
		if(coreSize<0)
			throw new RuntimeException("coreSize is set less than zero");
		
		if(coreSize>MAX_SIZE)
			throw new RuntimeException("coreSize is set more than MAX_SIZE");
		
		this.coreSize = coreSize;
	}

	public int getMAX_SIZE() {
		return MAX_SIZE;
	}
	
	/**
	 * Keeps coreSize <= MAX_SIZE <= 200. Lowering it stops no running worker; it only limits new
	 * ones.
	 */
	public void setMAX_SIZE(int mAXSIZE) {
		
		if(mAXSIZE<coreSize)
			throw new RuntimeException("MAX_SIZE is set less than coreSize");
		
		if(mAXSIZE>defaultMAX_POOLSIZE)
			throw new RuntimeException("MAX_SIZE is set too high greater than defaultMAX_POOLSIZE");
		
		MAX_SIZE = mAXSIZE;
	}
	
	/**
	 * 看门狗：定时清理死去的线程、平衡线程数、分派积压的任务
	 */
	private class WatchDog extends Thread
	{
		/**
		 * 删除死去的线程
		 *
		 */
		class RemoveDeadThread extends TimerTask
		{
        	
			/**
			 * Only workers that stopped without kill are subtracted here, because
			 * BlanceThreadNumber already lowered currentSize for each worker it killed.
			 */
			public void run() {
				threadLock.lock();
				try {
					for(PoolThread item : threads)
					{
						if(item.getStatus() == PoolThread.ThreadStatus.STOPPED)
						{
							threads.remove(item);
							//任务异常而死去的线程（未被kill）在此减少计数
							if(!item.isTerminatedRequest())
								currentSize--;
						}
						
					}
				} finally {
					threadLock.unlock();
				}
			}
		}
		
		/**
		 * 
		 * 让当前线程数保持动态和平衡
		 */
		class BlanceThreadNumber extends TimerTask
		{
			private Random r = new Random();
			/**
			 * Each worker visited is one step. Below coreSize, a step starts a worker. Above
			 * coreSize, a coin flip either ends the pass or lets the visited worker be killed if
			 * it is waiting. So with currentSize 5 and coreSize 2, a pass stops at the first true
			 * flip.
			 */
			public void run() {
				threadLock.lock();
				try {
					for(PoolThread item : threads)
					{
						boolean switch_item;
						//创建
						if(currentSize<coreSize)
						{
							PoolThread newThread = new PoolThread();
							newThread.start();
							threads.add(newThread);
							currentSize++;
						}
						else if(currentSize>coreSize)
						{
							//随机结束本轮回收，逐渐减少活动线程数
							switch_item=r.nextBoolean();
							if(switch_item)
								break;
						
							if(item.getStatus()==PoolThread.ThreadStatus.WAITINGFORTASK)
							{	
								item.kill();
								currentSize--;
							}
						
						}
					
					}
				} finally {
					threadLock.unlock();
				}
			}
		}
		
		/**
		 * 完成积压的任务
		 *
		 */
		class DispatchThreadToWork extends TimerTask
		{
            
			/**
			 * At most one parked task is retried per 200 ms tick. It goes back to waitingTasks if
			 * no worker is free and the pool is at MAX_SIZE.
			 */
			public void run() {
				if(waitingTasks.size()>0)
				{
					try
					{
						getIdleThreadToHandleTask(waitingTasks.take());
					}
					catch(InterruptedException e)
					{
						
					}
				}	
				
            	
			}
		}
		
		//timer
		private final Timer timer = new Timer();
		//frequency：每次清理死去线程的时间间隔
		private long removeDeadThread_frequency = 2000; 
		//frequency：每次平衡线程数的时间间隔
		private long blanceThreadNumber_frequency = 2000; 
		//frequency：每次分派积压任务的时间间隔
		private long dispatchThreadToWork_frequency = 200; 
		/**
		 * run only schedules the three jobs and returns; they run on the Timer's own thread until
		 * kill cancels it.
		 */
		public void run()
		{
			//每个方法对应一个定时任务
			timer.schedule(new RemoveDeadThread(), 0, removeDeadThread_frequency);
			timer.schedule(new BlanceThreadNumber(), 0, blanceThreadNumber_frequency);
			timer.schedule(new DispatchThreadToWork(), 0, dispatchThreadToWork_frequency);
		}
		
		public void kill() {
			timer.cancel();
		}
		
		
		
	}
	private WatchDog watchDog;
		
	/**
	 * threads, waitingTasks and threadLock are declared before pool, so they are already set when
	 * this constructor runs during class initialisation.
	 */
	private ThreadPool() {
		//the watchDog of ThreadPool
		watchDog=new WatchDog();
		watchDog.start();
		
		for(int i=0;i<coreSize;i++)
		{
			PoolThread thread=new PoolThread();
			thread.start();
			threads.add(thread);
		}
		
		currentSize=coreSize;
		
	}
	
	/**
	 * sole instance
	 * @return
	 */
	public static ThreadPool getInstance()
	{
		return pool;
	}
	
	/**
	 * After shutdown the task is dropped without notice. threadLock is reentrant, so the nested
	 * lock in getIdleThreadToHandleTask does not block.
	 */
	public void execute(ThreadTask task)
	{
		if(terminateRequest)
			return;
		threadLock.lock();
		try {
			
			getIdleThreadToHandleTask(task);
		
		} finally {
			threadLock.unlock();
		}
	}
	
	
	
	/**
	 * Returns the chosen or new worker, or null when the task is parked. With coreSize 2 and
	 * MAX_SIZE 10 and no worker freeing up, tasks 3 to 10 each start a worker and task 11 waits in
	 * waitingTasks.
	 */
	private PoolThread getIdleThreadToHandleTask(ThreadTask task)
	{
		threadLock.lock();
		try {
			
			for(PoolThread item : threads)
			{
				if(item.getStatus()==PoolThread.ThreadStatus.WAITINGFORTASK || item.getStatus()==PoolThread.ThreadStatus.IDLE)
				{  
					return item.addTask(task);
				}
			}
			
			if(currentSize<MAX_SIZE)
			{
				PoolThread newThread = new PoolThread();
				newThread.start();
				newThread.addTask(task);
				threads.add(newThread);
				currentSize++;
				return newThread;
			}
			else 
			{
				//没有可用线程时放入额外的任务列表
				waitingTasks.add(task);
			}
        	
			return null;
		} finally {
			threadLock.unlock();
		}
		
	}


	/**
	 * 
	 * 关闭线程池
	 *
	 */
	public void shutdown() {
		// Set before taking the lock, so execute starts dropping tasks and workers leave their
		// loops at their next check.
		terminateRequest = true;
		
		threadLock.lock();
		try {
			
			//清除线程	
			for(PoolThread item : threads)
			{
				item.kill();
			}
			// This pause holds threadLock, so watchdog jobs and execute calls wait until it ends.
			TimeUnit.MILLISECONDS.sleep(1000);
		} catch (InterruptedException e) {
		}
		finally{
			threadLock.unlock();
		}
		
		watchDog.kill();
		
	}
	
	
	/**
	 *日志输出
	 *
	 */
	public void report()
	{
		threadLock.lock();
		try {
			System.out.println("reporting ... \n"+threads.size()+" threads in the pool \n MAX_SIZE="+MAX_SIZE+" coreSize="+coreSize+" with "+waitingTasks.size()+" task(s) left "+"\n");
			
			for(PoolThread thread : threads)
			{
				System.out.println(thread+(thread.isAlive()?" is alive ":" is not alive")+" with status: "+thread.getStatus());
			}
			
			System.out.println();
		} finally {
			threadLock.unlock();
		}
	}
}
