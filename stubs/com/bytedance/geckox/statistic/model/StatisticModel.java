// Stand-in for the offline-package client's statistics model (com.bytedance.geckox): one failed
// download attempt of a package.
package com.bytedance.geckox.statistic.model;

public class StatisticModel {
    public static class PackageStatisticModel {
        public static class DownloadFailRecords {
            public final String url;
            public final String reason;
            public final long duration;

            public DownloadFailRecords(String url, String reason, long duration) {
                this.url = url;
                this.reason = reason;
                this.duration = duration;
            }
        }
    }
}
