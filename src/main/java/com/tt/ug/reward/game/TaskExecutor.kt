/*
 * Runs work on one process-wide cached thread pool. execute and submit hand runnables to it, idle
 * threads are reused, and each new thread gets a name with a rising number.
 */
package com.tt.ug.reward.game

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * 后台任务线程池：网络请求和其它耗时任务都在这里执行。
 */
object TaskExecutor {

    private val threadCount = AtomicInteger()

    /**
     * The threads are daemons, so pending work never keeps the JVM alive, and a cached pool sets
     * no cap on thread count.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool(ThreadFactory { runnable ->
        Thread(runnable, "luckycat_task_" + threadCount.incrementAndGet()).also { it.isDaemon = true }
    })

    @JvmStatic
    fun getInstance(): TaskExecutor = this

    @JvmStatic
    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    @JvmStatic
    fun submit(runnable: Runnable): Future<*> = executor.submit(runnable)
}

/**
 * This is another name for the same object.
 */
typealias TaskExecutor2 = TaskExecutor
