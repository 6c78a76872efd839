package com.tt.ug.reward.game;

/**
 * 数据提供者接口
 * 
 */
public interface DataProvider {
    
    
    /**
     * Returns the session token for requests.
     */
    String getSessionToken();

    /**
     * 获取指定模块的数据
     * @param module 模块ID
     * @param params 请求参数
     * @return 响应数据
     * @throws Exception 请求异常
     */
    String fetchData(int module, String params) throws Exception;
}
