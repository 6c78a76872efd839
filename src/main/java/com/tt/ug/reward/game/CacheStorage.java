/*
 * Each entry is a pair of files in one directory named by digests.getKey(key), one with .body and
 * one with .meta, and an entry counts as present only when both exist. put writes the body to a
 * temp file, writes the meta, then renames the body into place and trims the directory to
 * maxBytes. get checks presence and freshness before opening the body and counts hits, which
 * getHits reads and reset clears. cleanExpired and trim both find entry pairs by stripping the
 * suffix from file names.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

import okio.Okio;

/**
 * The preload disk cache: per key (its SHA-256) a body file and a meta file holding the headers,
 * the time it was stored and how long it stays fresh. When the files pass the size limit the
 * oldest entries go first.
 */
public class CacheStorage {
    private final File dir;
    private final long maxBytes;
    /**
     * Both file names of an entry come from this one digest, which is what pairs a body with its
     * meta.
     */
    private final DigestKeyCache digests = new DigestKeyCache();
    /**
     * Volatile so getHits sees increments made in get, which runs without the lock.
     */
    private volatile long hits;

    CacheStorage(File dir, long maxBytes) {
        this.dir = dir;
        this.maxBytes = maxBytes;
        if (dir != null) {
            dir.mkdirs();
        }
    }

    private File body(PreloadKey key) {
        return new File(dir, digests.getKey(key) + ".body");
    }

    private File meta(PreloadKey key) {
        return new File(dir, digests.getKey(key) + ".meta");
    }

    /** Stores the entry's body and headers; it stays fresh for maxAge ms. */
    synchronized boolean put(PreloadKey key, CacheEntry entry, long maxAge) {
        File body = body(key);
        // Writing to a temp file first means a failed write leaves any earlier body of this key
        // untouched.
        File tmp = new File(dir, body.getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            okio.BufferedSource source = Okio.buffer(entry.getSource());
            // The whole source is read into memory before being written out.
            out.write(source.readByteArray());
        } catch (Exception e) {
            tmp.delete();
            PreloadUtils.log("CacheStorage", "write fail " + key + ": " + e);
            return false;
        }
        try (OutputStream out = new FileOutputStream(meta(key))) {
            // time is the store time that freshness and expiry are measured from; headers are kept
            // as one JSON string.
            JSONObject meta = new JSONObject()
                    .put("url", key.toString())
                    .put("headers", entry.getHeaderJson() == null ? "{}" : entry.getHeaderJson())
                    .put("time", System.currentTimeMillis())
                    .put("max_age", maxAge);
            out.write(meta.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
        // The old body is removed first because File.renameTo is not guaranteed to replace an
        // existing file.
        body.delete();
        tmp.renameTo(body);
        // Runs after every successful store, so the directory is brought back under maxBytes each
        // time.
        trim();
        return true;
    }

    private JSONObject readMeta(File meta) {
        try (InputStream in = new FileInputStream(meta)) {
            return new JSONObject(new String(Okio.buffer(Okio.source(in)).readByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Unreadable or malformed meta gives null, which isFresh treats as stale and
            // cleanExpired deletes.
            return null;
        }
    }

    boolean contains(PreloadKey key) {
        return body(key).isFile() && meta(key).isFile();
    }

    /** Whether the entry was stored less than its max age ago. */
    boolean isFresh(PreloadKey key) {
        JSONObject meta = readMeta(meta(key));
        // Example: time 1000 and max_age 500 is fresh at now 1400 (age 400) and stale at 1500; a
        // meta missing both fields reads 0 < 0 and is never fresh.
        return meta != null && System.currentTimeMillis() - meta.optLong("time") < meta.optLong("max_age");
    }

    /** The stored entry while it is fresh, else null. */
    CacheEntry get(PreloadKey key) {
        // Checks presence and freshness, then reads the meta again for the headers.
        if (!contains(key) || !isFresh(key)) {
            return null;
        }
        JSONObject meta = readMeta(meta(key));
        try {
            // The body is opened as a new source; the caller owns it and closes it through
            // CacheEntry.close. Only an entry that opens counts as a hit.
            CacheEntry entry = new CacheEntry(meta.optString("headers"), Okio.source(body(key)), key);
            hits++;
            return entry;
        } catch (Exception e) {
            return null;
        }
    }

    synchronized void deleteEntry(PreloadKey key) {
        body(key).delete();
        meta(key).delete();
    }

    void deleteKey(PreloadKey key) {
        deleteEntry(key);
    }

    /** Drops every entry whose max age has passed. */
    synchronized void cleanExpired() {
        File[] metas = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".meta"));
        if (metas == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File meta : metas) {
            JSONObject json = readMeta(meta);
            // An age equal to max_age counts as expired here, matching the strict comparison in
            // isFresh.
            if (json == null || now - json.optLong("time") >= json.optLong("max_age")) {
                // Example: "abc.meta" gives base "abc", whose body file is "abc.body".
                String base = meta.getName().substring(0, meta.getName().length() - ".meta".length());
                new File(dir, base + ".body").delete();
                meta.delete();
            }
        }
    }

    private void trim() {
        // Only body sizes count toward the limit; meta files are not included.
        File[] bodies = dir.listFiles((d, name) -> name.endsWith(".body"));
        if (bodies == null) {
            return;
        }
        long total = 0;
        for (File body : bodies) {
            total += body.length();
        }
        // Oldest modification first, so the earliest stored bodies are removed first. Example:
        // maxBytes 100 with bodies of 60 (older) and 50 gives total 110; removing the 60 brings it
        // to 50 and stops.
        Arrays.sort(bodies, Comparator.comparingLong(File::lastModified));
        for (File body : bodies) {
            if (total <= maxBytes) {
                break;
            }
            total -= body.length();
            String base = body.getName().substring(0, body.getName().length() - ".body".length());
            body.delete();
            new File(dir, base + ".meta").delete();
        }
    }

    synchronized void clearAll() {
        // Deletes every file in the directory, temp files included.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Number of stored entries. */
    long getCount() {
        // Counts body files only, so a body whose meta is missing is still counted.
        File[] bodies = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".body"));
        return bodies == null ? 0 : bodies.length;
    }

    long getHits() {
        return hits;
    }

    /** Starts the hit count over. */
    void reset() {
        // Only the hit counter is cleared; stored entries stay on disk.
        hits = 0;
    }
}
