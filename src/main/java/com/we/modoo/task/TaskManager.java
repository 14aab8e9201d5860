package com.we.modoo.task;

/**
 * Where the task service's URLs point (urls.ServiceUrls): its fixed addresses, or paths under the base URL,
 * which is a setting; the service's address is not in this tree.
 */
public class TaskManager {

    private static final TaskManager instance = new TaskManager();

    public boolean useFixedUrls;

    public String baseUrl = "";

    public static TaskManager getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
