/*
 * Caches one client per strategy id and turns each request into an asset task that carries
 * AssetManager's instance, the strategy id and the caller's callback. All clients share one
 * single-thread executor, so tasks from every strategy run one at a time in the order they were
 * submitted. Each public request method returns at once; the result arrives later through the
 * callback, passed in by the task.
 */
package com.we.modoo.strategy;

import com.richox.base.CommonCallback;
import com.richox.strategy.normal.bean.NormalAssetStock;
import com.richox.strategy.normal.bean.NormalAssetsInfo;
import com.richox.strategy.normal.bean.NormalMissionResult;
import com.richox.strategy.normal.bean.NormalStrategyConfig;
import com.we.modoo.asset.AssetInfoTask;
import com.we.modoo.asset.AssetManager;
import com.we.modoo.asset.AssetStockTask;
import com.we.modoo.asset.MissionTask;
import com.we.modoo.asset.RateMissionTask;
import com.we.modoo.asset.StrategyFetchTask;
import com.we.modoo.asset.TaggedMissionTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One rewards strategy: each call runs its asset task off the caller's thread, and the task answers through
 * the callback.
 */
public class StrategyClient {

    /**
     * Read and written only inside the synchronized getStrategy, so concurrent lookups for the
     * same id get the same client.
     */
    private static final Map<Integer, StrategyClient> strategies = new HashMap<>();
    /**
     * Shared by every strategy, so a slow task delays all later requests, whatever their strategy.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final int strategyId;

    private StrategyClient(int strategyId) {
        this.strategyId = strategyId;
    }

    /**
     * The first call for an id creates the client; every later call with that id returns the same
     * object for the life of the process.
     */
    public static synchronized StrategyClient getStrategy(int strategyId) {
        StrategyClient client = strategies.get(strategyId);
        if (client == null) {
            client = new StrategyClient(strategyId);
            strategies.put(strategyId, client);
        }
        return client;
    }

    public void fetchStrategyConfig(CommonCallback<NormalStrategyConfig> callback) {
        executor.execute(new StrategyFetchTask(AssetManager.getInstance(), strategyId, callback));
    }

    public void queryAssetInfo(CommonCallback<NormalAssetsInfo> callback) {
        executor.execute(new AssetInfoTask(AssetManager.getInstance(), strategyId, callback));
    }

    public void executeCustomRules(String taskId, CommonCallback<NormalMissionResult> callback) {
        executor.execute(new MissionTask(AssetManager.getInstance(), taskId, strategyId, callback));
    }

    /**
     * The value goes into a RateMissionTask, unlike the plain MissionTask that executeCustomRules
     * runs.
     */
    public void executeMaxValue(String taskId, double value, CommonCallback<NormalMissionResult> callback) {
        executor.execute(new RateMissionTask(AssetManager.getInstance(), taskId, strategyId, value, callback));
    }

    /** The task type has no place in the mission request. */
    public void gotRewardVideoRedpack(String taskId, String taskType, CommonCallback<NormalMissionResult> callback) {
        // Queues the same MissionTask that executeCustomRules does, so the two calls send the same
        // request for the same taskId.
        executor.execute(new MissionTask(AssetManager.getInstance(), taskId, strategyId, callback));
    }

    public void gotRewardVideoRedpackWithExtra(String taskId, String taskType, String extra,
            CommonCallback<NormalMissionResult> callback) {
        // The extra string goes to a TaggedMissionTask; as in gotRewardVideoRedpack, taskType does
        // not reach the task.
        executor.execute(new TaggedMissionTask(AssetManager.getInstance(), taskId, strategyId, extra, callback));
    }

    /** The withdraw task's id goes in the request's one string, the other values as its extra parameters. */
    public void withdraw(String taskId, HashMap<String, Object> extra, CommonCallback<List<NormalAssetStock>> callback) {
        executor.execute(new AssetStockTask(AssetManager.getInstance(), strategyId, taskId, extra, callback));
    }
}
