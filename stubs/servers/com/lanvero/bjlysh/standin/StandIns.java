// Starts the stand-ins for the app's servers (backend, STS and OSS) on this machine; none is the
// real server.
package com.lanvero.bjlysh.standin;

/**
 * Each server starts once, on the port its setting names.
 */
public final class StandIns {
    public static void start() throws Exception {
        BackendServer.start();
        StsServer.start();
        OssServer.start();
    }
}
