/*
 * Query result: the project plus each resource name's list of remote version entities.
 */
package com.tt.ug.reward.game;

import java.util.List;
import java.util.Map;

public class ResourceQueryResult {
    public String project;
    public Map<String, List<ResourceEntity>> resources; //资源名和资源列表的map映射
}
