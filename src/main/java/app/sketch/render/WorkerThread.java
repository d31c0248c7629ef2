package app.sketch.render;

public abstract class WorkerThread implements Runnable {
	public volatile boolean running = false;
	public volatile Thread thread;
	
	public void requestStop() {
		running = false;
		killThread();
	}
	
	public boolean isRunning() {
		return running;
	}
	
	/**
	 * Any previous thread is stopped first, so start can be called again to restart.
	 */
	public void start() {
		killThread();
		running = true;
		thread = new Thread(this);
		thread.start();
	}
	
	public void killThread() {
		// Failures to stop the thread are ignored.
		try {
			Thread t = thread;
			if (t != null) {
				running = false;
				t.interrupt();
				if (t != Thread.currentThread())
					t.join();
			}
		} catch (Exception e) {}
		thread = null;
	}

	public abstract void doWork() throws Exception;

	@Override
	public void run() {
		try {
			doWork();
		} catch (Throwable c) {
			c.printStackTrace();
		}
		// Reached on normal exit or after any throwable, so isRunning turns false either way unless a newer run replaced this one.
		if (thread == Thread.currentThread()) {
			running = false;
			thread = null;
		}
	}
}
