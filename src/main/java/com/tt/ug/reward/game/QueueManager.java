/*
 * Process-wide, synchronized holding area for pending preload requests that drops duplicate URLs.
 * Requests go into batches of 20 held on a stack; enqueue appends to the top batch and dequeue
 * polls it, so order is FIFO within a batch while newer batches drain first. A map from CacheKey
 * to position records which URLs are waiting and drives the duplicate check.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

class QueueManager {

    /**
     * Next 1-based position in the top queue; 21 means that queue is full.
     */
    private int counter = 1;
    private Map<PreloadKey, Integer> positions = new HashMap<>(); // 当前路由的key位于第几个队列第几个元素
    private Stack<Queue<PreloadRequest>> queues = new Stack<>(); // 每20个路由新增一个队列

    private QueueManager() {
        queues.add(new LinkedList<PreloadRequest>());
    }

    static class QueueManagerHolder {
        private static final QueueManager instance = new QueueManager();
    }

    static QueueManager getInstance() {
        return QueueManagerHolder.instance;
    }

    private void logEvent(String action, PreloadKey key) {
        key = (PreloadKey) ZeusTransformUtils.wrapperContextForParams(key, PreloadKey.class, "com.byted.rewardx");
        PreloadUtils.log("QueueManager", action + "-> 队列 " + queues.size() + "，第 " + positions.get(key) + " 个元素");
    }

    private void logRemaining() {
        int pendingCount = 0;
        for (Object tmpQueue : queues) {
            tmpQueue = ZeusTransformUtils.preCheckCast(tmpQueue, Queue.class, "com.byted.rewardx");
            pendingCount = pendingCount + ((Queue) tmpQueue).size();
        }
        PreloadUtils.log("QueueManager", "剩余任务个数：" + pendingCount);
    }

    synchronized void enqueue(PreloadRequest job) {
        CacheKey cacheKey = new CacheKey(job.getUrl());
        // Keys ignore the fragment, so "a.js#x" is rejected while "a.js" is waiting.
        if (positions.containsKey(cacheKey)) { // 队列中已经有相同的URL，则不进行预加载。
            PreloadUtils.log("QueueManager", "等待队列中已经有URL为：" + job.getUrl() + "的任务了");
            return;
        }
        if (counter <= 20) { // 还在当前这个队列中。
            Queue<PreloadRequest> firstQueue = queues.peek();
            firstQueue = (Queue<PreloadRequest>) ZeusTransformUtils.preCheckCast(firstQueue, Queue.class, "com.byted.rewardx");
            firstQueue.offer(job);
            positions.put(cacheKey, counter++);
        } else {
            counter = 1;
            Queue<PreloadRequest> collections = new LinkedList<>();
            collections.offer(job);
            queues.push(collections);
            positions.put(cacheKey, counter++);
        }
        logEvent("入队", cacheKey);

    }

    @SuppressWarnings("unchecked")
    synchronized PreloadRequest dequeue() {
        Queue<PreloadRequest> firstQueue = queues.peek();
        firstQueue = (Queue<PreloadRequest>) ZeusTransformUtils.preCheckCast(firstQueue, Queue.class, "com.byted.rewardx");

        PreloadRequest task = firstQueue.poll();
        task = (PreloadRequest) ZeusTransformUtils.preCheckCast(task, PreloadRequest.class, "com.byted.rewardx");
        if (task != null) {
            CacheKey cacheKey = new CacheKey(task.getUrl());
            // Logged before removal so the message still shows the request's position.
            logEvent("出队", cacheKey);
            positions.remove(cacheKey);
        }
        // The last remaining queue is kept even when empty, so peek always finds a queue; polling
        // an empty single queue returns null.
        if (firstQueue.size() == 0 && queues.size() != 1) { // 如果第一个队列空了，队列个数大于一则删除第一个队列
            queues.pop();
        }
        logRemaining();
        // Counter is rebuilt from the queue just polled: 5 items left gives 6, so 15 more enqueues
        // fit before a new queue.
        counter = firstQueue.size() + 1;
        return task;

    }
}
