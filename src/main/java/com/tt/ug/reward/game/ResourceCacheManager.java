/*
 * Keeps a per-project on-disk cache of versioned resources in step with a remote version list. One
 * shared instance holds the cache root, and init must set it before the other methods touch the
 * disk. queryUpdate fetches the remote list through ResourceQueryApi and compares it with the
 * numeric version folders on disk. It deletes stray and stale folders, downloads missing versions
 * and records each successful download in ResourceStore. clearDeprecatedCache reads those records
 * back and drops versions whose SDK range excludes the host version, while getLocalCachedFiles
 * merges all cached versions of one resource and prefers files from higher versions.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourceCacheManager {
    /**
     * Holder idiom: INSTANCE is created when this nested class first loads, on the first
     * getInstance call, and class initialization makes that creation thread-safe.
     */
    static class InstanceHolder {
        private static ResourceCacheManager INSTANCE = new ResourceCacheManager();

        private InstanceHolder() {}
    }

    public static ResourceCacheManager getInstance() {
        return ResourceCacheManager.InstanceHolder.INSTANCE;
    }

    /**
     * Cache root, <app cache dir>/lizard, with the layout
     * lizard/<project>/<resourceName>/<version>/...; it is null until init runs, and every path
     * below is built from it.
     */
    File cacheDir;

    /**
     * Must run before clearDeprecatedCache, queryUpdate or getLocalCachedFiles; calling it again
     * replaces the root with one derived from the new context.
     */
    public void init(Context context) {
   context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx");
        cacheDir = new File(context.getCacheDir().getAbsolutePath() + File.separator + "lizard");
    }


    /**
     * 检查是否有过期资源需要清理
     */
    public void clearDeprecatedCache(ResourceHost host) {
        // Project and host version are read on the calling thread and captured for the background
        // task.
        String project = host.config().project();
        String hostVersion = host.config().hostVersion();
        // The scan and the deletion run later on TaskExecutor, so this method returns before any
        // cache is cleared.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                host.config().logger().log(Log.DEBUG, "check All cache start, find deprecated resource and delete it, project:" +
                        project + "  hostVersion:" + hostVersion, null);

                try {
                    List<ResourceEntity> deprecatedResources = new ArrayList<>();
                    // Entries come from records written by ResourceStore.save after successful
                    // downloads; a version folder on disk with no record is not examined here.
                    Map<String, ResourceEntity> map = ResourceStore.loadAll(project);
                    Iterator<String> keyIterator = map.keySet().iterator();
                    while (keyIterator.hasNext()) {
                        String key = (String) ZeusTransformUtils.preCheckCast(keyIterator.next(), String.class, "com.byted.rewardx");
                        ResourceEntity entity = (ResourceEntity) ZeusTransformUtils.preCheckCast(map.get(key), ResourceEntity.class, "com.byted.rewardx");
                        // Example: with range min 1.0, max 2.0 and host version 2.1,
                        // compareVersion against max returns 1, so the entity is out of range and
                        // collected; a bound of all never excludes.
                        if (entity != null &&
                                !entity.versionRange().isInRange(hostVersion)) { //判断资源是否有效的
                            deprecatedResources.add(entity);
                        }
                    }

                    // Deletion is a second pass over the collected list, run only after the whole
                    // store scan has finished.
                    Iterator<ResourceEntity> resources = deprecatedResources.iterator();
                    while (resources.hasNext()) {
                        ResourceEntity entity = (ResourceEntity) ZeusTransformUtils.preCheckCast(resources.next(), ResourceEntity.class, "com.byted.rewardx");
                        host.config().logger().log(Log.DEBUG, "find deprecated resource, delete it: " + entity, null);
                        File deprecatedDir = new File(cacheDir.getAbsolutePath() +
                                File.separator + entity.dirName());
                        // A directory is deleted only when it resolves strictly inside
                        // lizard/<project>, so a dirName containing .. or pointing into another
                        // project leaves the disk untouched.
                        if (isInside(new File(cacheDir.getAbsolutePath() + File.separator + project), deprecatedDir)) {
                            FileUtils.delete(deprecatedDir);
                        }
                        // The store record is removed even when the directory was skipped, so the
                        // entity is not reported again on the next pass.
                        ResourceStore.remove(project, entity.name(), entity.version());
                    }

                    host.config().logger().log(Log.DEBUG, "check All cache end", null);
                } catch (Throwable e) {
                    host.config().logger().log(Log.ERROR, "checkAllCache error", e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询指定项目下所有资源是否有更新，可能会触发指定项目下的所有资源下载
     */
    public void queryUpdate(ResourceHost host, List<String> resources0, UpdateCallback callback0) {
     List<String> resources = (List<String>) ZeusTransformUtils.wrapperContextForParams(resources0,List.class,"com.byted.rewardx");
     UpdateCallback callback = (UpdateCallback) ZeusTransformUtils.wrapperContextForParams(callback0,UpdateCallback.class,"com.byted.rewardx");
        SystemClock.elapsedRealtime();
        // The remote query runs on its own thread, so onSuccess, onError and every callback call
        // below happen off the caller's thread.
        final String project = host.config().project();
        host.config().logger().log(Log.DEBUG, "queryUpdate start, resources: " + resources, null);

        ResourceQueryApi.query(host, new ResourceQueryApi.QueryCallback() {
            @Override
            public void onSuccess(ResourceQueryResult result0) {
                try {
                    /**
                     * 复制远程资源信息给result
                     */
                    //第一步，补全要查询的资源信息
                    ResourceQueryResult result = new ResourceQueryResult();
                    // Only the requested names are processed: a name missing from the remote
                    // answer gets an empty list, which later marks every local version of it as
                    // stale, and remote names nobody asked for are ignored.
                    Map<String, List<ResourceEntity>> resultResources = new HashMap<>();


                    Iterator<String> resourceIterator = resources.iterator();
                    while (resourceIterator.hasNext()) {
                        String name = (String) ZeusTransformUtils.preCheckCast(resourceIterator.next(), String.class, "com.byted.rewardx");
                        if (result0.resources.containsKey(name)) {
                            resultResources.put(name, result0.resources.get(name));
                        } else {
                            resultResources.put(name, new ArrayList<ResourceEntity>());
                        }
                    }

                    result.project = project;
                    result.resources = resultResources;

                    // Set once any requested resource needs a download or a deletion; after the
                    // loop it selects the single onResult code.
                    boolean hasUpdate = false;

                    /**
                     * 处理资源下载和清理，当前逻辑是清理过期和损坏的， 下载远程有，但是本地没有的
                     */
                    Iterator<String> resultResourcesIterator = result.resources.keySet().iterator();
                    while (resultResourcesIterator.hasNext()) {
                        String name = (String) ZeusTransformUtils.preCheckCast(resultResourcesIterator.next(), String.class, "com.byted.rewardx");
                        host.config().logger().log(Log.DEBUG, "processing resource: " + name, null);
                        /**
                         * 远程版本信息
                         * remoteVersionToEntity: 资源版本号 -> 资源实体ResourceEntity
                         * remoteVersionIds: 远程资源版本号列表
                         */
                        List<ResourceEntity> remoteVersions = (List<ResourceEntity>) ZeusTransformUtils.preCheckCast(result.resources.get(name),List.class,"com.byted.rewardx");
                        // If the remote list repeats a version number, this map keeps the last
                        // entity while remoteVersionIds keeps both copies.
                        Map<Integer, ResourceEntity> remoteVersionToEntity = new HashMap<>();


                        List<Integer> remoteVersionIds = new ArrayList<>();
                        List<Integer> existLocalVersions = new ArrayList<>();

                        Iterator<ResourceEntity> iterator = remoteVersions.iterator();
                        while (iterator.hasNext()) {
                            ResourceEntity rv = (ResourceEntity) ZeusTransformUtils.preCheckCast(iterator.next(), ResourceEntity.class, "com.byted.rewardx");
                            remoteVersionToEntity.put(rv.version(), rv);
                            remoteVersionIds.add(rv.version());
                        }

                        /**
                         * 加载本地缓存版本信息，目录结构为lizard/{{project}}/{{resourceName}}/{{version}}
                         *
                         *  existLocalVersions结构集合
                         *  int versionId(资源版本号)
                         */
                        List<File> dirtyFiles = new ArrayList<>(); //脏数据目录
                        // Folder for this resource, lizard/<project>/<name>; its child directories
                        // are named by version number.
                        File projectFolder = new File(cacheDir.getAbsolutePath() + File.separator + project + File.separator + name);
                        // A name that resolves outside the project folder, for example one
                        // containing ../, is skipped entirely: no deletion, no download and no
                        // change to hasUpdate.
                        if (!isInside(new File(cacheDir.getAbsolutePath() + File.separator + project), projectFolder)) {
                            host.config().logger().log(Log.DEBUG, "skip resource outside project folder: " + name, null);
                            continue;
                        }
                        // A missing or empty folder leaves existLocalVersions empty, so every
                        // remote version is queued for download.
                        if (projectFolder.exists() && projectFolder.listFiles()!=null && projectFolder.listFiles().length >0) {
                            for (File folder : projectFolder.listFiles()) {
                                // Example: children 2, 3 and tmp give local versions [2, 3] and
                                // tmp as dirty; a plain file named 5 is also dirty because it is
                                // not a directory.
                                if (isNumeric(folder.getName()) && folder.isDirectory()) {
                                    existLocalVersions.add(Integer.parseInt(folder.getName()));
                                } else {
                                    dirtyFiles.add(folder);
                                }
                            }
                        }

                        /**
                         * 将远程和本地的版本对比, 产出下载和删除列表
                         */
                        List<ResourceEntity> shouldDownloadFiles = new ArrayList<>();
                        List<File> deprecatedFiles = new ArrayList<>(); //过期目录，由于远程不存在版本需要被删除

                        //已存在的, 本地和远程都有，不需要下载也不需要删除
                        List<File> existedFiles = new ArrayList<>();
                        // Continuing the example with remote versions [3, 4]: intersections is
                        // [3], so folder 3 is kept untouched.
                        List<Integer> intersections = new ArrayList<>(remoteVersionIds);
                        intersections.retainAll(existLocalVersions);
                        Iterator<Integer> it = intersections.iterator();
                        while (it.hasNext()) {
                            int v = (Integer) ZeusTransformUtils.preCheckCast(it.next(), Integer.class, "com.byted.rewardx");
                            existedFiles.add(new File(projectFolder.getAbsolutePath() + File.separator + v));
                        }

                        //远程有，本地没有
                        List<Integer> differences = new ArrayList<>(remoteVersionIds);
                        // Remote minus kept leaves [4], queued for download through the entity
                        // looked up by version.
                        differences.removeAll(intersections);
                        Iterator<Integer> it3 = differences.iterator();
                        while (it3.hasNext()) {
                            int v = (Integer) ZeusTransformUtils.preCheckCast(it3.next(), Integer.class, "com.byted.rewardx");
                            shouldDownloadFiles.add(remoteVersionToEntity.get(v));
                        }

                        //本地有，远程没有
                        differences = new ArrayList<>(existLocalVersions);
                        // Local minus kept leaves [2], queued for deletion; its store record is
                        // dropped here, before the folder itself is removed.
                        differences.removeAll(intersections);
                        Iterator<Integer> it2 = differences.iterator();
                        while (it2.hasNext()) {
                            int v = (Integer) ZeusTransformUtils.preCheckCast(it2.next(), Integer.class, "com.byted.rewardx");
                            //目录里面的版本，远程不存在，变成过期目录
                            deprecatedFiles.add(new File(projectFolder.getAbsolutePath() + File.separator + v));
                            ResourceStore.remove(project, name, v);
                        }
                        host.config().logger().log(Log.DEBUG, "check local file end: dirtyFiles: " + dirtyFiles.toString() +
                                " shouldDownloadFiles:" + shouldDownloadFiles.toString() + " deprecatedFiles: " + deprecatedFiles.toString(), null);

                        /**
                         * 清理无效目录
                         */
                        Iterator<File> it4 = dirtyFiles.iterator();
                        while (it4.hasNext()) {
                            File file = (File) ZeusTransformUtils.preCheckCast(it4.next(), File.class, "com.byted.rewardx");
                            FileUtils.delete(file);
                        }

                        Iterator<File> it5 = deprecatedFiles.iterator();
                        while (it5.hasNext()) {
                            File file = (File) ZeusTransformUtils.preCheckCast(it5.next(), File.class, "com.byted.rewardx");
                            FileUtils.delete(file);
                        }

                        /**
                         * 下载缺失资源
                         */
                        if (shouldDownloadFiles.size() > 0) {
                            host.config().logger().log(Log.DEBUG, "download start, count = " + shouldDownloadFiles.size(), null);
                            ResourceDownloader.download(host, shouldDownloadFiles, projectFolder, new ResourceDownloader.Listener() {
                                @Override
                                public void onStart(ResourceEntity entity) {
                                    host.config().logger().log(Log.DEBUG, "download start, entity: " + entity, null);
                                    callback.onDownloadStart(entity);
                                }

                                @Override
                                public void onFinish(DownloadResult result) {
                                    host.config().logger().log(Log.DEBUG, "download finish, result: " + result, null);
                                    // Only result code 0 persists the entity, so
                                    // clearDeprecatedCache later sees only versions that
                                    // downloaded; the finish is forwarded for every code.
                                    if (result.code == 0) {
                                        ResourceStore.save(result.entity);
                                    }
                                    callback.onDownloadFinish(result);
                                }
                            });
                        }

                        if (deprecatedFiles.size() > 0 || shouldDownloadFiles.size() > 0) {
                            hasUpdate = true;
                        }
                    }
                    // One result per successful query: 2 when any resource had a download or
                    // deletion, 1 when none did; the onError path reports 3.
                    if (hasUpdate) {
                        callback.onResult(new UpdateResult(2));
                    } else {
                        callback.onResult(new UpdateResult(1));
                    }

                    host.config().logger().log(Log.DEBUG, "queryUpdate end", null);

                } catch (Throwable e) {
                    host.config().logger().log(Log.ERROR, "queryUpdate$onSuccess fail", e);
                }
            }

            @Override
            public void onError(int code, String msg) {
                host.config().logger().log(Log.DEBUG, "query fail, code:" + code + " msg:" + msg, null);
                callback.onResult(new UpdateResult(3));
                host.config().logger().log(Log.DEBUG, "queryUpdate end", null);
            }
        });
    }

    /**
     * Collects every file under all numeric version folders of one resource, taking each relative
     * path only from the highest version that has it. A missing folder or one without version
     * folders gives an empty list, and an error stops the walk and returns what was collected so
     * far.
     */
    public List<LocalResourceFile> getLocalCachedFiles(ResourceHost host, String project, String resourceName) {
        ArrayList<LocalResourceFile> result = new ArrayList<>();
        try {
            // The doubled separator yields the same path as a single one, because File collapses
            // repeated separators.
            File storageFolder = new File(cacheDir + File.separator + project + File.separator + File.separator + resourceName);
            if (storageFolder.exists() && storageFolder.isDirectory()) {
                final Set<String> nameSet = new HashSet<>();
                List<Pair<Integer, File>> folders = new ArrayList<>();
                File[] files = storageFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Non-numeric names and plain files are ignored here, whereas queryUpdate
                        // deletes them.
                        if (file.isDirectory() && isNumeric(file.getName())) {
                            folders.add(new Pair<Integer, File>(Integer.parseInt(file.getName()), file));
                        }
                    }
                    //文件夹按照从大到小排序
                    Collections.sort(folders, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                          o1 = ZeusTransformUtils.preCheckCast(o1,Pair.class,"com.byted.rewardx");
                          o2 = ZeusTransformUtils.preCheckCast(o2,Pair.class,"com.byted.rewardx");
                            return compareEntries((Pair<Integer, File>) o1, (Pair<Integer, File>) o2);
                        }

                        public int compareEntries(Pair<Integer, File> o1, Pair<Integer, File> o2) {
                            return (int) ZeusTransformUtils.preCheckCast(o2.first,Integer.class,"com.byted.rewardx") -
                                    (int) ZeusTransformUtils.preCheckCast(o1.first,Integer.class,"com.byted.rewardx");
                        }
                    });

                    // Folders are visited highest first, so nameSet is filled by newer versions
                    // before older ones are reached.
                    for (Object entry : folders) {
                        Pair<Integer, File> folderPair = (Pair<Integer, File>) ZeusTransformUtils.preCheckCast(entry, Pair.class, "com.byted.rewardx");
                        FileUtils.forEachFile((File) ZeusTransformUtils.preCheckCast(folderPair.second,File.class,"com.byted.rewardx"), new FileUtils.FileCallback() {
                            @Override
                            public void onFile(File file) {
                                //推断出相对路径的文件
                                String relativeName = file.getAbsolutePath().substring(((File) ZeusTransformUtils.preCheckCast(folderPair.second,File.class,"com.byted.rewardx")).getAbsolutePath().length());
                                //按版本从高到低遍历, 同一相对路径只保留高版本文件
                                if (!nameSet.contains(relativeName)) {
                                    result.add(new LocalResourceFile(file));
                                    nameSet.add(relativeName);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            host.config().logger().log(Log.ERROR, "getLocalCachedResourceFile error", e);
        }
        return result;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first; throws
     * IOException if that resolution fails.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The appended separator means the base itself is not inside, and base /cache/lizard/p
        // does not count /cache/lizard/p2 as inside.
        return filePath.startsWith(basePath + File.separator);
    }

    /**
     * True when Integer.parseInt accepts the string: 12 and -3 pass, while 1.0, v2, a number too
     * large for int and null all fail.
     */
    public static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }
}
