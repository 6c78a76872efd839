/*
 * Gives a clock that follows server time and is unaffected by changes to the device's wall clock.
 * syncServerTime stores an anchor pair: a server timestamp and the SystemClock.elapsedRealtime()
 * value at the moment it was recorded. getCurrentTime then adds the elapsed time since that moment
 * to the timestamp. If PedometerManager has no data provider, the anchor is taken from the local
 * clock at once and the callback runs on the calling thread. Otherwise a TimeSyncTask is queued on
 * TaskExecutor and the anchor is set when it reports success. Until a sync completes,
 * getCurrentTime returns System.currentTimeMillis().
 */
package com.tt.ug.reward.game;

import android.os.SystemClock;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

/**
 * 服务器时间同步类
 * 使用单例模式，提供服务器时间获取功能
 * 同步后即使手机被修改时间，本类也能返回服务器时间
 * 
 */
public class ServerClock {


    /** 服务器时间戳（毫秒） */
    long serverTimeMillis;

    /** 响应时的系统启动时间（毫秒）- SystemClock.elapsedRealtime() */
    long responseElapsedMillis;

    /** 是否已完成时间同步 */
    boolean synced;

    /**
     * 私有构造函数
     */
    private ServerClock() {
    }

    /**
     * 静态内部类实现单例模式
     * 懒加载方式，线程安全
     */
    static class Holder {
        /**
         * Created on first getInstance call, when the JVM initializes Holder.
         */
        private static ServerClock INSTANCE = new ServerClock();
        private Holder() {
        }
    }

    /**
     * 获取单例实例
     * @return ServerClock单例对象
     */
    public static ServerClock getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取当前服务器时间
     * 如果未完成时间同步，则返回本地时间
     * @return 当前时间的毫秒数
     */
    public long getCurrentTime() {
        // Read before the branch, but used only when no sync has happened yet.
        long localTime = System.currentTimeMillis();
        if (!synced) {
            Logger5.log("LuckyCatPedometerSystemPedometer","getLocalTime" + (localTime));
            return localTime; // 时间未更新时使用本地时间
        } else {
            // 计算公式：服务器时间 + (当前系统启动时间 - 响应时系统启动时间)
            // 不受手机修改时间影响
            long serverTime =  serverTimeMillis + (SystemClock.elapsedRealtime() - responseElapsedMillis);
            // Example: anchor 1,000,000 ms recorded at elapsed 5,000 ms; at elapsed 65,000 ms this
            // yields 1,060,000 ms, whatever the wall clock now says.
            Logger5.log("LuckyCatPedometerSystemPedometer","getServerTime" + (serverTime));
            return serverTime; // 使用系统启动时间计算服务器时间
        }
    }

    /**
     * 获取服务器时间戳
     * @return 最后一次从服务器获取的时间戳（毫秒）
     */
    public long getServerTime() {
        // Returns the raw anchor, not advanced by elapsed time; 0 before any sync.
        return serverTimeMillis;
    }

    /**
     * 获取响应时的系统启动时间
     * @return 从服务器获取响应时的系统启动时间（毫秒）
     */
    public long getResponseElapsed() {
        return responseElapsedMillis;
    }

    /**
     * 同步服务器时间
     * 获取服务器时间戳并保存
     * 
     * @param callback 同步结果回调
     */
    public void syncServerTime(final PedometerCallback callback) {
        // The wrapped callback is captured by the async callback below, so it must be final.
        final PedometerCallback listener = (PedometerCallback) ZeusTransformUtils.wrapperContextForParams(callback,PedometerCallback.class,"com.byted.rewardx");
        Logger5.log("LuckyCatPedometerSystemPedometer","init_start_modify_time_call");
        Logger.d("LuckyCatPedometerSystemPedometer","init_start_modify_time_call");
        // The branch depends on PedometerManager state, so PedometerManager.init or
        // setDataProvider must run first for a server sync to be attempted.
        if (!PedometerManager.getInstance().hasDataProvider()) {
            //未设置数据提供者时，使用本地时间
            serverTimeMillis = System.currentTimeMillis();
            Logger5.log("Pedometer: ", "current time:" + String.valueOf(serverTimeMillis));
            Logger.d("Pedometer: ", "current time:" + String.valueOf(serverTimeMillis));
            responseElapsedMillis = SystemClock.elapsedRealtime();
            Logger5.log("Pedometer: ", "mResponseTimeStamp time:" + String.valueOf(responseElapsedMillis));
            Logger.d("Pedometer: ", "mResponseTimeStamp time:" + String.valueOf(responseElapsedMillis));
            // Here synced is set after both anchor fields are written, so getCurrentTime sees a
            // complete anchor on this thread.
            synced = true;
            if(listener!=null) {
                listener.onSuccess();
            }
        } else {
            // 创建时间同步任务并执行
            TaskExecutor.execute(new TimeSyncTask(new TimeSyncTask.TimeCallback() {
                @Override
                public void onSuccess(long timestamp) {
                    Logger5.log("LuckyCatPedometerSystemPedometer","init_start_modify_time_inner_success");
                    Logger.d("LuckyCatPedometerSystemPedometer","init_start_modify_time_inner_success");
                    Logger5.log("Pedometer: ", "current time:" + timestamp);
                    Logger.d("Pedometer: ", "current time:" + timestamp);
                    synced = true;
                    serverTimeMillis = timestamp;
                    responseElapsedMillis = SystemClock.elapsedRealtime();
                    Logger5.log("Pedometer: ", "mResponseTimeStamp time:" + responseElapsedMillis);
                    Logger.d("Pedometer: ", "mResponseTimeStamp time:" + responseElapsedMillis);
                    if(listener!=null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // Failure leaves synced and the anchor unchanged, so getCurrentTime keeps
                    // using local time or the previous anchor.
                    Logger5.log("LuckyCatPedometerSystemPedometer", "init_start_modify_time_inner_failed");
                    Logger.d("LuckyCatPedometerSystemPedometer","init_start_modify_time_inner_failed");
                    if(listener!=null) {
                        listener.onSuccess();
                    }
                }
            }));
        }
    }
}
