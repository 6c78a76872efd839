/*
 * Plain holder for a component's type, numeric id and JSON params.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

/**
 *  组件数据定义
 */
public class NativeComponentData {
    public String type;
    public int id;
    public JSONObject params;
}
