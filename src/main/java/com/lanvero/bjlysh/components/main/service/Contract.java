/*
 * Defines how a runnable, stoppable publish task and its host service talk: the task registers,
 * reports messages, cancels notifications and ends through the service.
 */
package com.lanvero.bjlysh.components.main.service;

interface Contract {

  interface IOperator extends Runnable {
    void stop();
  }

  interface IService {
    void start(String id, IOperator operator);
    void stop(String id, int startId);
    void notifyMsg(int notificationId, String id, boolean isError, boolean cancelable, String msg, Object... params);
    void notifyCancel(int notificationId);
    String getCachePath(String md5);
  }
}
