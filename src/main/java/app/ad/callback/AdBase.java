package app.ad.callback;

/**
 * 广告实现的标记接口
 */
public interface AdBase {
}
