package com.lanvato.apps.hogar.presentation.viewmodel;

/**
 * Hosts of the local network map, as the LocalnetMap measure carries them in its JSON value.
 */
public class LocalNetMapModel {

    /**
     * One host of the network. Filled by Gson from the measure value.
     */
    public static class PCDetail {

        private boolean connected;
        private boolean known;
        private String alias;
        private String hostname;
        private String mac;
        private String ip;
        private long lastTimeSeen;

        public boolean isConnected() {
            return connected;
        }

        public boolean isKnown() {
            return known;
        }

        public String getAlias() {
            return alias;
        }

        public String getHostname() {
            return hostname;
        }

        public String getMac() {
            return mac;
        }

        public String getIp() {
            return ip;
        }

        public long getLastTimeSeen() {
            return lastTimeSeen;
        }
    }
}
