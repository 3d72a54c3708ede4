/*
 * Holds the global server environment (ONLINE by default) and the app id that adapters put into
 * reports.
 */
package app.config;

public class AppConfig {

    public enum Environment {
        LIANTIAO,
        DEBUG,
        SHAHE,
        ONLINE// 正式环境
    }

    public static Environment environment = Environment.ONLINE;
    public static String appId = "";

    public static Environment getEnvironment() {
        return environment;
    }
}
