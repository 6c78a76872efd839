// Part of the local reward-server stand-in (see RewardServer): the H5 resource list
// (/luckycat/open/v1/h5_resource/query_list) and the resource zips it points at, which it builds
// itself from the files published to it.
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

public final class ResourceRoutes {
    static final String FILES = "/feoffline/lizard/";
    static final String PAGES = "/h5/";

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
    /** Pages and page files served under /h5/ (path → text), and how often each was fetched. */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    public final Map<String, Integer> fetches = new ConcurrentHashMap<>();

    private ResourceRoutes(RewardServer server) {
        this.server = server;
    }

    static ResourceRoutes register(RewardServer server) {
        ResourceRoutes routes = new ResourceRoutes(server);
        server.route("/luckycat/open/v1/h5_resource/query_list", routes::queryList);
        server.fileRoute(FILES, (path, query) -> routes.file(path));
        server.fileRoute(PAGES, (path, query) -> routes.page(path));
        return routes;
    }

    /** Publishes a version of a resource made of the given files (path in the zip → text). */
    public void publish(String project, String name, int version, String min, String max, Map<String, String> files)
            throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        List<Version> versions = catalog.computeIfAbsent(project, p -> new ConcurrentHashMap<>())
                .computeIfAbsent(name, n -> new ArrayList<>());
        synchronized (versions) {
            versions.removeIf(v -> v.version == version);
            versions.add(new Version(version, min, max, bytes.toByteArray()));
        }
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
