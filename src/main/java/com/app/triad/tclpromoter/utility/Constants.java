package com.app.triad.tclpromoter.utility;

/**
 * Values shared across screens for the life of the process.
 */
public class Constants {

    /**
     * The short device description sent as "device" with every request. SplashActivity and
     * LoginActivity append DeviceInnfo entries to it; it is never cleared.
     * A StringBuffer because SplashActivity fills it from a worker thread.
     */
    public static StringBuffer limitedDeviceInfo = new StringBuffer();
}
