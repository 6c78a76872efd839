/*
 * Runs a database maintenance request on the executor and reports back to the dispatcher. run
 * reads the job's fetch request: priority 0 finds preload records in the template DAO by template
 * id, optionally narrowed by tags and key, removes each record's two storage entries, then deletes
 * the records; priority 1 deletes the job's cache key from storage. run sets the request priority
 * to 1 first, so enqueueResult makes the dispatcher post success to the listener, while any other
 * case goes through enqueueFailed.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

// 数据库加载任务
class DbJobRunner extends PreloadTask {

    /**
     * Future returned by the executor when the dispatcher submits this runner; the dispatcher
     * assigns it after construction.
     */
    Future<?> future2;

    DbJobRunner(PreloadRequest request, PreloadDispatcher loader) {
        super(request, loader);
    }

    synchronized private void processItems(FetchRequest fetchRequest) {
        // 加载子项
        if (TextUtils.isEmpty(fetchRequest.getUrl())) {
            return;
        }
        List<PreloadRecord> verList = loadItems(fetchRequest);
        // loadItems returns null only for an empty url, which is handled above, so this mainly
        // stops when no record matched.
        if (isNullOrEmpty(verList)) {
            return;
        }

        // Storage cleanup is skipped when the request has no CacheStorage, but the DAO rows below
        // are deleted either way.
        CacheStorage config = fetchRequest.getConfig();
        if (config != null) {
            // 按记录逐条移除缓存
            for (Object obj : verList) {
                PreloadRecord record = (PreloadRecord) ZeusTransformUtils.preCheckCast(obj, PreloadRecord.class, "com.byted.rewardx");
                String url = record.getTemplateId();
                String name = record.getTag();
                String version = record.getKey();
                String zipPath = record.getRequestKey();

                // Each record owns two storage entries: one keyed by the path built from its
                // template id, tag and key, and one keyed by its request key.
                SqlStatement pathStatement = new SqlStatement(PreloadUtils.buildPath(url, name, version));
                SqlStatement zipStatement = new SqlStatement(zipPath);
                config.deleteEntry(pathStatement);
                config.deleteEntry(zipStatement);
            }
        }

        RewardTemplateCache cache = RewardTemplateCache.obtain((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(PreloadManager.getInstance().getContext2(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"));
        cache.getDao().deleteTemplates(verList);
    }

    /**
     * Null-safe emptiness test used for both the header list and query results.
     */
    private boolean isNullOrEmpty(Collection collection) {
        collection = (Collection) ZeusTransformUtils.wrapperContextForParams(collection, Collection.class, "com.byted.rewardx");
        return collection == null || collection.isEmpty();
    }

    /**
     * Picks one of four DAO queries depending on whether key and headers are present; header
     * values are used as tags. Example: url u, key k, headers [a, b] runs queryByIdTagAndKey(u, a,
     * k) then (u, b, k) and appends both results in order, with no de-duplication. Returns null
     * only for an empty url, otherwise a list that may be empty.
     */
    private List<PreloadRecord> loadItems(FetchRequest fetchRequest) { // 获取列表
        String url = fetchRequest.getUrl();
        List<String> headers = fetchRequest.getHeaders();
        String key = fetchRequest.getKey();

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<PreloadRecord> verList = new ArrayList<>();
        List<PreloadRecord> temp;
        if (!TextUtils.isEmpty(key) && !isNullOrEmpty(headers)) {
            for (Object obj : headers) {
                String header = (String) ZeusTransformUtils.preCheckCast(obj, String.class, "com.byted.rewardx");
                RewardTemplateCache cache = RewardTemplateCache.obtain((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(PreloadManager.getInstance().getContext2(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"));
                temp = cache.getDao().queryByIdTagAndKey(url, header, key);
                if (!isNullOrEmpty(temp)) {
                    verList.addAll(temp);
                }
            }
            return verList;
        }

        // Key without tags: a single query by template id and key.
        if (!TextUtils.isEmpty(key) && isNullOrEmpty(headers)) {
            RewardTemplateCache cache = RewardTemplateCache.obtain((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(PreloadManager.getInstance().getContext2(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"));
            temp = cache.getDao().queryByIdAndKey(url, key);
            if (isNullOrEmpty(temp)) {
                return verList;
            }
            verList.addAll(temp);
            return verList;
        }

        // Neither key nor tags: every record of the template id.
        if (isNullOrEmpty(headers)) {
            RewardTemplateCache cache = RewardTemplateCache.obtain((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(PreloadManager.getInstance().getContext2(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"));
            temp = cache.getDao().queryByTemplateId(url);
            if (isNullOrEmpty(temp)) {
                return verList;
            }
            verList.addAll(temp);
            return verList;
        }

        // Tags without key: one query per tag, results appended.
        for (Object obj : headers) {
            String header = (String) ZeusTransformUtils.preCheckCast(obj, String.class, "com.byted.rewardx");
            RewardTemplateCache cache = RewardTemplateCache.obtain((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(PreloadManager.getInstance().getContext2(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"));
            temp = cache.getDao().queryByIdAndTag(url, header);
            if (!isNullOrEmpty(temp)) {
                verList.addAll(temp);
            }
        }

        return verList;
    }

    @Override
    public void run() { // 运行任务
        // Priority 1 makes the dispatcher's onFetchResult call postSuccess for this request
        // instead of starting another job.
        request.setPriority(1);
        DbJob jobRequest = (DbJob) ZeusTransformUtils.preCheckCast(request, DbJob.class, "com.byted.rewardx");
        FetchRequest fetchRequest = jobRequest.getFallbackPolicy();
        // No fetch request means nothing to do, which still counts as a result.
        if (fetchRequest == null) {
            loader.enqueueResult(jobRequest);
            return;
        }

        // Priority 0 removes matched records; priority 1 with storage removes only the job's cache
        // key; anything else is reported as failed without touching data.
        if (fetchRequest.getPriority() == 0) {
            processItems(fetchRequest);
        } else if (fetchRequest.getPriority() == 1 && fetchRequest.getConfig() != null) {
            fetchRequest.getConfig().deleteKey(jobRequest.getCacheKey());
        } else {
            loader.enqueueFailed(jobRequest);
            return;
        }
        loader.enqueueResult(jobRequest);
    }
}
