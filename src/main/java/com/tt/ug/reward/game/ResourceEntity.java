package com.tt.ug.reward.game;

/**
 * One version of a resource on the server: where to fetch it, its size and md5, the host versions
 * it is for, and its folder under the cache root ({project}/{name}/{version}).
 */
public class ResourceEntity {
    public final int version;
    public final int operation;
    public final String url;
    public final long size;
    public final String md5;
    public final SdkVersionRange range;
    public final String resource;
    public final String project;
    public final String dirName;

    public ResourceEntity(int version, int operation, String url, long size, String md5,
                          SdkVersionRange range, String resource, String project, String dirName) {
        this.version = version;
        this.operation = operation;
        this.url = url;
        this.size = size;
        this.md5 = md5;
        this.range = range;
        this.resource = resource;
        this.project = project;
        this.dirName = dirName;
    }

    public int version() {
        return version;
    }

    public String name() {
        return resource;
    }

    public String project() {
        return project;
    }

    public String dirName() {
        return dirName;
    }

    public SdkVersionRange versionRange() {
        return range;
    }

    @Override
    public String toString() {
        return "ResourceEntity{" + dirName + ", url=" + url + ", size=" + size + "}";
    }
}
