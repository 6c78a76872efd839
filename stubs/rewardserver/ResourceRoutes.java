// Part of the local reward-server stand-in (see RewardServer): the H5 resource list
// (/luckycat/open/v1/h5_resource/query_list) and the resource zips it points at, pages for
// preloading, and the offline-package server (/mars/gecko/server/v4/package and its package zips);
// it builds every zip itself from the files published to it.
package rewardserver;

import static rewardserver.RewardServer.luckycat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Keeps two in-memory catalogs, filled by the public publish methods, and serves them over the
 * routes that register wires up. publish zips the given files and replaces any version of that
 * resource with the same number. query_list lists, for each resource of the asked project, the
 * versions whose host-version range fits lizard_sdk_version, with URLs under FILES that file()
 * serves. publishPackage stores channel zips in a TreeMap keyed by version. geckoCheck offers the
 * newest version of each target channel unless the client reports holding that version, and it
 * lists held channels that takeDown removed. downloads, queries, packageDownloads and fetches
 * count the requests served.
 */
public final class ResourceRoutes {
    static final String FILES = "/feoffline/lizard/";
    static final String PAGES = "/h5/";
    static final String GECKO_CHECK = "/mars/gecko/server/v4/package";
    static final String GECKO_FILES = "/gecko/package/";

    /** One published version of a resource: the zip built from its files and the host versions it is for. */
    static final class Version {
        final int version;
        final String min;
        final String max;
        final byte[] zip;

        Version(int version, String min, String max, byte[] zip) {
            this.version = version;
            this.min = min;
            this.max = max;
            this.zip = zip;
        }
    }

    private final RewardServer server;
    /** project → resource name → versions. */
    private final Map<String, Map<String, List<Version>>> catalog = new ConcurrentHashMap<>();
    public volatile int downloads;
    public volatile int queries;
    /** Pages and page files served under /h5/ (path → text), and how often each was fetched. */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    public final Map<String, Integer> fetches = new ConcurrentHashMap<>();
    /** Offline packages: access key → channel → version → zip. */
    private final Map<String, Map<String, java.util.TreeMap<Long, byte[]>>> packages = new ConcurrentHashMap<>();
    public volatile int packageDownloads;

    private ResourceRoutes(RewardServer server) {
        this.server = server;
    }

    static ResourceRoutes register(RewardServer server) {
        ResourceRoutes routes = new ResourceRoutes(server);
        server.route("/luckycat/open/v1/h5_resource/query_list", routes::queryList);
        server.fileRoute(FILES, (path, query, body) -> routes.file(path));
        server.fileRoute(PAGES, (path, query, body) -> routes.page(path));
        server.fileRoute(GECKO_CHECK, (path, query, body) -> routes.geckoCheck(body));
        server.fileRoute(GECKO_FILES, (path, query, body) -> routes.geckoFile(path));
        return routes;
    }

    /** Publishes a version of a resource made of the given files (path in the zip → text). */
    public void publish(String project, String name, int version, String min, String max, Map<String, String> files)
            throws Exception {
        byte[] zip = zip(files);
        List<Version> versions = catalog.computeIfAbsent(project, p -> new ConcurrentHashMap<>())
                .computeIfAbsent(name, n -> new ArrayList<>());
        synchronized (versions) {
            versions.removeIf(v -> v.version == version);
            versions.add(new Version(version, min, max, zip));
        }
    }

    /** Publishes version of an offline-package channel made of the given files. */
    public void publishPackage(String accessKey, String channel, long version, Map<String, String> files) throws Exception {
        byte[] zip = zip(files);
        java.util.TreeMap<Long, byte[]> versions = packages.computeIfAbsent(accessKey, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(channel, c -> new java.util.TreeMap<>());
        synchronized (versions) {
            versions.put(version, zip);
        }
    }

    /** Takes a channel down: the next check tells clients holding it to drop it. */
    public void takeDown(String accessKey, String channel) {
        packages.getOrDefault(accessKey, Map.of()).remove(channel);
    }

    /**
     * Answers a check: for each asked access key, the newest version of each target channel (all
     * of the key's channels when none is named) whose version differs from the client's, and the
     * channels the client holds that were taken down.
     */
    private byte[] geckoCheck(String bodyText) throws Exception {
        JSONObject body = new JSONObject(bodyText);
        JSONObject local = body.optJSONObject("local");
        JSONObject deployments = body.optJSONObject("deployments");
        JSONArray list = new JSONArray();
        JSONObject strategies = new JSONObject();
        for (java.util.Iterator<String> keys = deployments.keys(); keys.hasNext(); ) {
            String accessKey = keys.next();
            Map<String, java.util.TreeMap<Long, byte[]>> channels = packages.getOrDefault(accessKey, Map.of());
            JSONObject localChannels = local == null ? null : local.optJSONObject(accessKey);
            Map<String, JSONArray> targets = new java.util.LinkedHashMap<>();
            JSONArray asked = deployments.getJSONObject(accessKey).optJSONArray("target_channels");
            for (int i = 0; asked != null && i < asked.length(); i++) {
                JSONObject target = asked.getJSONObject(i);
                targets.put(target.getString("c"), target.optJSONArray("from"));
            }
            if (targets.isEmpty()) {
                for (String channel : channels.keySet()) {
                    targets.put(channel, new JSONArray());
                }
            }
            JSONArray takenDown = new JSONArray();
            if (localChannels != null) {
                for (java.util.Iterator<String> held = localChannels.keys(); held.hasNext(); ) {
                    String channel = held.next();
                    if (!channels.containsKey(channel)) {
                        takenDown.put(channel);
                    }
                }
            }
            if (takenDown.length() > 0) {
                strategies.put(accessKey, takenDown);
            }
            for (Map.Entry<String, JSONArray> target : targets.entrySet()) {
                java.util.TreeMap<Long, byte[]> versions = channels.get(target.getKey());
                if (versions == null || versions.isEmpty()) {
                    continue;
                }
                long newest;
                byte[] zip;
                synchronized (versions) {
                    newest = versions.lastKey();
                    zip = versions.get(newest);
                }
                JSONObject held = localChannels == null ? null : localChannels.optJSONObject(target.getKey());
                if (held != null && held.optLong("l_v") == newest) {
                    continue;
                }
                String url = server.getUrl() + GECKO_FILES + accessKey + "/" + target.getKey() + "/" + newest + ".zip";
                list.put(new JSONObject()
                        .put("access_key", accessKey)
                        .put("channel", target.getKey())
                        .put("group_name", "default")
                        .put("version", newest)
                        .put("from", target.getValue() == null ? new JSONArray() : target.getValue())
                        .put("package", new JSONObject()
                                .put("url_list", new JSONArray().put(url))
                                .put("md5", md5(zip))
                                .put("length", zip.length)));
            }
        }
        JSONObject data = new JSONObject()
                .put("packages", list)
                .put("universal_strategies", strategies)
                .put("global_config", new JSONObject().put("check_update", new JSONObject()));
        return new JSONObject().put("status", 0).put("message", "success").put("data", data).toString()
                .getBytes(StandardCharsets.UTF_8);
    }

    /** {accessKey}/{channel}/{version}.zip. */
    private byte[] geckoFile(String path) {
        String[] parts = path.substring(GECKO_FILES.length()).split("/");
        if (parts.length != 3 || !parts[2].endsWith(".zip")) {
            return null;
        }
        java.util.TreeMap<Long, byte[]> versions = packages.getOrDefault(parts[0], Map.of()).get(parts[1]);
        if (versions == null) {
            return null;
        }
        synchronized (versions) {
            byte[] zip = versions.get(Long.parseLong(parts[2].substring(0, parts[2].length() - 4)));
            if (zip != null) {
                packageDownloads++;
            }
            return zip;
        }
    }

    private static byte[] zip(Map<String, String> files) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Serves the text at {server}/h5/{name}; the URL it is at. */
    public String publishPage(String name, String text) {
        pages.put(PAGES + name, text);
        return server.getUrl() + PAGES + name;
    }

    private byte[] page(String path) {
        String text = pages.get(path);
        if (text == null) {
            return null;
        }
        fetches.merge(path.substring(PAGES.length()), 1, Integer::sum);
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Withdraws a version, so the next list no longer names it. */
    public void withdraw(String project, String name, int version) {
        List<Version> versions = catalog.getOrDefault(project, Map.of()).get(name);
        if (versions != null) {
            synchronized (versions) {
                versions.removeIf(v -> v.version == version);
            }
        }
    }

    private JSONObject queryList(RewardServer.Call call) throws Exception {
        String project = call.param("lizard_project");
        if (project == null || project.isEmpty()) {
            return luckycat(10005, "lizard_project missing", null);
        }
        queries++;
        String sdkVersion = call.param("lizard_sdk_version");
        JSONObject list = new JSONObject();
        for (Map.Entry<String, List<Version>> resource : catalog.getOrDefault(project, Map.of()).entrySet()) {
            JSONArray versions = new JSONArray();
            synchronized (resource.getValue()) {
                for (Version v : resource.getValue()) {
                    if (!fits(sdkVersion, v)) {
                        continue;
                    }
                    versions.put(new JSONObject()
                            .put("version", v.version)
                            .put("operation", 0)
                            .put("url", server.getUrl() + FILES + project + "/" + resource.getKey() + "/" + v.version + ".zip")
                            .put("size", v.zip.length)
                            .put("md5", md5(v.zip))
                            .put("sdk_version_range", new JSONObject().put("min", v.min).put("max", v.max)));
                }
            }
            list.put(resource.getKey(), versions);
        }
        return luckycat(0, "success", new JSONObject().put("resource_list", list));
    }

    /** Whether the asking host version lies in the version's range ("all" leaves a bound open). */
    static boolean fits(String sdkVersion, Version v) {
        if (sdkVersion == null || sdkVersion.isEmpty()) {
            return true;
        }
        return ("all".equals(v.min) || compare(sdkVersion, v.min) >= 0)
                && ("all".equals(v.max) || compare(sdkVersion, v.max) <= 0);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** {project}/{name}/{version}.zip, or null when there is no such version. */
    private byte[] file(String path) {
        String[] parts = path.substring(FILES.length()).split("/");
        if (parts.length != 3 || !parts[2].endsWith(".zip")) {
            return null;
        }
        List<Version> versions = catalog.getOrDefault(parts[0], Map.of()).get(parts[1]);
        if (versions == null) {
            return null;
        }
        String wanted = parts[2].substring(0, parts[2].length() - 4);
        synchronized (versions) {
            for (Version v : versions) {
                if (String.valueOf(v.version).equals(wanted)) {
                    downloads++;
                    return v.zip;
                }
            }
        }
        return null;
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
