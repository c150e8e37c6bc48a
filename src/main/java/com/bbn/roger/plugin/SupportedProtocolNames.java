/*
 * Protocol constants whose toString returns the lower-case scheme name, for example HTTPS gives
 * "https".
 */
package com.bbn.roger.plugin;

/**
 * List of supported protocol names
 *
 */
public enum SupportedProtocolNames {
    TCP("tcp"),
    TLS("tls"),
    HTTP("http"),
    HTTPS("https");

    private String name;

    private SupportedProtocolNames(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
