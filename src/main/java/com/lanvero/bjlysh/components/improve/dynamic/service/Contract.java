package com.lanvero.bjlysh.components.improve.dynamic.service;

/**
 * How the publish services and the operators they run talk to each other.
 */
public interface Contract {

    /**
     * Queued work, through run, and its release, through stop.
     */
    interface IOperator extends Runnable {
        void stop();
    }

    interface IService {
        void start(String id, IOperator operator);

        void stop(String id, int startId);

        /**
         * Broadcasts action with msg; params carry a progress Integer or a Bundle.
         */
        void notifyPub(int notificationId, String id, String action, String msg, Object... params);
    }
}
