/*
 * Reads one value from the connexion on a daemon worker thread with a time limit. read starts the
 * worker on first use, wakes it unless a value is already waiting, and then waits. The worker
 * calls readInternal outside the lock and stores either the value or the IOException, setting
 * valueAvailable in both cases. A failure, or a timeout when reads may not block, stops the
 * worker. With readCanBlock set, a timeout returns -1 and leaves the worker reading, and the value
 * it stores later is returned by the next read without waiting.
 */
package com.daldetro.commun.technical.transport;

import java.io.IOException;

public class TimeoutReader implements Runnable {
	private final AbstractNotBlockingConnexion connexion;
	private Thread thread;
	private boolean stopFlag = false;
	private final Object mutex = new Object();
	private int readValue = -1;
	private boolean valueAvailable;
	private IOException exception;
	/**
	 * when true, a read timeout returns -1 instead of throwing an
	 * IOException
	 */
	private boolean readCanBlock;

	public TimeoutReader(AbstractNotBlockingConnexion aConnexion) {
		connexion = aConnexion;
	}

	public int read(int readTimeout) throws IOException {
		synchronized (mutex) {
			// Without readCanBlock the wait is four times the given timeout, so 250 gives 1000 ms,
			// and that is the figure the timeout message reports.
			int readBlockingTimeout = readTimeout * 4;
			int result = -1;
			try {
				if (thread == null) {
					thread = new Thread(this, "connexion reader " + connexion.getSesDeviceResource().getSystemResourceName());
					thread.setDaemon(true);
					stopFlag = false;
					thread.start();
					mutex.wait();
				}
				// A value left by a read that timed out earlier is returned at once.
				if (!valueAvailable) {
					mutex.notifyAll();
					if (readCanBlock) {
						mutex.wait(readTimeout);
					} else {
						mutex.wait(readBlockingTimeout);
					}
				}
			} catch (InterruptedException e) {
				throw new IOException("write wait interrupted", e);
			}
			if (exception != null) {
				// The stored failure is cleared before it is thrown, so it is reported only once;
				// stop then discards this worker.
				IOException failure = exception;
				exception = null;
				stop();
				throw failure;
			}
			if (valueAvailable) {
				result = readValue;
				valueAvailable = false;
			} else {
				if (readCanBlock) {
					result = -1;
				} else {
					stop();
					throw new IOException("read timeout " + (readTimeout * 4) + " mS elapsed");
				}
			}
			return result;
		}
	}	
    
    public void stop(){
        synchronized(mutex){
            if(null!=thread)thread.interrupt();
            thread=null;
            stopFlag=true;
            mutex.notifyAll();
        }
    }
    
    @Override
	public void run(){
        // Each new worker starts with no pending value, which drops any value left by a stopped
        // worker.
        valueAvailable=false;
        while(isCurrentWorker()){
            try{
                synchronized(mutex){
                    mutex.notifyAll();
                    mutex.wait();
                }
                if(isCurrentWorker()){
                    // Skips a new read while an earlier value other than -1 is still unclaimed.
                    if(!(valueAvailable&&(readValue!=-1))){
                        int value=-1;
                        IOException failure=null;
                        try{
                            value = connexion.readInternal();
                        }catch(IOException e){
                            failure = e;
                        }
                        synchronized(mutex){
                            if(!isCurrentWorker())return;
                            if(failure!=null)exception = failure;
                            else readValue = value;
                            valueAvailable = true;
                        }
                    }
                }
            }catch(InterruptedException e){
                // An interrupt ends this thread's loop, without stopping a newer worker.
                synchronized(mutex){
                    if(thread==Thread.currentThread())stopFlag=true;
                }
            }
        }
    }
    
    private boolean isCurrentWorker(){
        synchronized(mutex){
            return !stopFlag&&thread==Thread.currentThread();
        }
    }
    
    public void setReadCanBlock(boolean enabled){
    	readCanBlock = enabled;
    }
    
	@Override
	protected void finalize() throws Throwable {
		if(thread!=null){
			try{
				stopFlag=true;
				thread.interrupt();
				thread=null;
			}catch(Exception e){}	
    	}
		super.finalize();
	}

}
