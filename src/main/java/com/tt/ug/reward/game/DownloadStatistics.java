/*
 * Plain data holder with public mutable fields and no logic: whoever records an update writes the
 * fields directly as each stage finishes. Each stage pairs a boolean outcome with a long time, and
 * most add an error string, while the download stage keeps a list of failure records instead.
 */
package com.tt.ug.reward.game;

import com.bytedance.geckox.statistic.model.StatisticModel;

import java.util.ArrayList;
import java.util.List;

/** What happened to one channel's package in one update: each stage's result, time and error. */
public class DownloadStatistics {
    public String accessKey;
    public String groupName;
    public String channel;
    public long packageId;
    public String url;
    public String apiVersion;
    public int requestType;
    public String deviceInfo;
    public long startTime;
    public boolean downloadResult;
    public long downloadTime;
    /**
     * Starts empty rather than null, so failure records can be appended directly.
     */
    public List<StatisticModel.PackageStatisticModel.DownloadFailRecords> downloadFailRecords = new ArrayList<>();
    public boolean patchOrVerifyResult;
    public long patchTime;
    public long verifyTime;
    public String patchErrorMessage;
    public boolean updateResult;
    public long updateTime;
    public String updateErrorMessage;
    public boolean packageInstallResult;
    public long packageInstallTime;
    public String packageInstallErrorMessage;
    public boolean retryResult;
    public long retryTime;
    public String retryErrorMessage;
    public boolean availabilityResult;
    public long availabilityTime;
    public String availabilityErrorMessage;
}
