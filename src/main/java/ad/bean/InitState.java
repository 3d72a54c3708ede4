package ad.bean;

public class InitState {
    /**
     * Stays 0 until a response or a counted error arrives. An onError with code -1 leaves it
     * unchanged.
     */
    public static int initStatus = 0;//初始化状态  2成功  3失败
    public static int initVersion = 1;
}
