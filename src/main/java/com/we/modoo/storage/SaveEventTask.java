package com.we.modoo.storage;

/**
 * Writes one event to the store; run on the store's executor.
 */
public class SaveEventTask implements Runnable {

    private final EventStore store;
    private final String json;

    public SaveEventTask(EventStore store, String json) {
        this.store = store;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            store.save(json);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
