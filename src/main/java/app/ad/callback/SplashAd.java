/*
 * Lets a caller trigger the display of a splash ad.
 */
package app.ad.callback;

public interface SplashAd {
    // 展示开屏广告
   void showAd();
}
