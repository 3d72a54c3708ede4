package app.download;

/**
 * Kind of the active network, as AppHelper.getNetworkType reports it. The 2G..5G values are mobile
 * data; NETWORK_NO means no connection.
 */
public enum NetworkType {
    NETWORK_ETHERNET,
    NETWORK_WIFI,
    NETWORK_5G,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
