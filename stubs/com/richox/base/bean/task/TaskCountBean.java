/* Stand-in for the rewards SDK's task counts (see RichOX): the counts the service answers, as it sent them. */
package com.richox.base.bean.task;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCountBean {

    private final JSONObject counts;

    private TaskCountBean(JSONObject counts) {
        this.counts = counts;
    }

    public static TaskCountBean fromJson(String json) {
        try {
            return new TaskCountBean(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
