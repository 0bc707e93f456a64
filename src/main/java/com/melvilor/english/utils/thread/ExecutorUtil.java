/*
 * Runs background tasks on one lazily created, process-wide thread pool. execute() ignores null
 * commands and only prints any exception from submitting, such as the RejectedExecutionException a
 * ThreadPoolExecutor throws by default once its threads and 128-slot queue are full.
 */
package com.melvilor.english.utils.thread;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorUtil {

    public static void execute(Runnable command) {
        runOn(getExecutor(), command);
    }

    private static void runOn(Executor executor, Runnable command) {
        if (command == null)
            return;

        try {
            executor.execute(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static volatile ExecutorService executor;

    /**
     * Pool sizes come from the CPU count. With 8 cores, core = max(2, min(7, 4)) = 4 and max = 17.
     * With 1 core, core = 2 and max = 3.
     */
    private final static int cpuCount = Runtime.getRuntime().availableProcessors();
    //核心线程数，至少两个
    private final static int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    //最大线程数量
    private final static int maxPoolSize = cpuCount * 2 + 1;
    //创建线程对象
    private final static ThreadFactory threadFactory = new ThreadFactoryImpl();
    //任务队列
    private final static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);

    /**
     * Double-checked locking on the volatile field creates the pool once. Threads beyond the core
     * count start only after the 128-slot queue fills, and those extra threads exit after 30 idle
     * seconds.
     */
    private static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ExecutorUtil.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(
                            corePoolSize, maxPoolSize, 30L, TimeUnit.SECONDS, workQueue, threadFactory);
                }
            }
        }
        return executor;
    }

    private static class ThreadFactoryImpl implements ThreadFactory {

        /**
         * Starts at 1, so threads are named "ExecutorUtil #1", "ExecutorUtil #2", and so on.
         */
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, "ExecutorUtil #" + threadCounter.getAndIncrement());
        }
    }
}
