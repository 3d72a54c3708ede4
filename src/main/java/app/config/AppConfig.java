package app.config;

public class AppConfig {

    public enum Environment2 {
        LIANTIAO,
        DEBUG,
        SHAHE,
        ONLINE// 正式环境
    }

    /**
     * getHost chooses the report server from this value.
     */
    public static Environment2 environment = Environment2.ONLINE;
    public static String appId = "";

    public static Environment2 getEnvironment() {
        return environment;
    }
}
