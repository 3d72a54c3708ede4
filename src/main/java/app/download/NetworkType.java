package app.download;

/**
 * Kind of the active network, as AppHelper.getNetworkType reports it (utilcode's
 * NetworkUtils.NetworkType by name). The 2G..4G values are mobile data; NETWORK_NO means no
 * connection.
 */
public enum NetworkType {
    NETWORK_ETHERNET,
    NETWORK_WIFI,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
