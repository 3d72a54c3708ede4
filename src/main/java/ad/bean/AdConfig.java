/*
 * Holds the ad slot settings for four ad networks and picks which of them to display, in order.
 * Each network bean carries the same slot ids, priority and channel from BaseBean.
 * getDisplayChannels walks the priorities 0, 1 and 2 in turn and adds each non-null bean whose
 * adSlotId is non-empty and whose priority equals the current one. The result is therefore sorted
 * by priority, ties keep the order Gdt, TouTiao, Mtg, Nga, and beans with a priority outside 0 to
 * 2 are left out.
 */
package ad.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import app.log.LogUtil;

public class AdConfig {
    public GdtBean mGdtBean;
    public TouTiaoBean touTiaoBean;
    public MtgBean mMtgBean;
    public NgaBean mNgaBean;

    /**
     * Fields default to empty strings and 0, so an unfilled bean has priority 0 but is still
     * skipped for display because its adSlotId is empty.
     */
    public static class BaseBean {
        public String slotId = "";
        public String appId = "";
        public String adSlotId = "";
        public int priority = 0;
        public int channel = 0;

        @Override
        public String toString() {
            return "BaseBean{" +
                    "slotId='" + slotId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", adSlotId='" + adSlotId + '\'' +
                    ", priority=" + priority +
                    ", channel=" + channel +
                    '}';
        }
    }

    public static class GdtBean extends BaseBean {

    }

    public static class MtgBean extends BaseBean {
    }

    public static class TouTiaoBean extends BaseBean {
    }

    public static class NgaBean extends BaseBean {

    }

    /**
     * Example: TouTiao priority 0, Gdt priority 1, Mtg priority 1, Nga priority 5 gives [TouTiao,
     * Gdt, Mtg]; Nga is dropped because no pass matches 5. Negative priorities are dropped the
     * same way. The list may be empty but is never null.
     */
    public ArrayList<BaseBean> getDisplayChannels() {
        ArrayList<BaseBean> arrayList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The try sits inside the loop, so an exception stops only the remaining checks for
            // the current priority; later passes still run.
            try {
                if (mGdtBean != null && !TextUtils.isEmpty(mGdtBean.adSlotId) && mGdtBean.priority < 3 && mGdtBean.priority == i) {
                    LogUtil.d("getDisPlayAdChannel mGdtBean:" + mGdtBean.priority + "---" + mGdtBean.toString());
                    arrayList.add(mGdtBean);
                }
                if (touTiaoBean != null && !TextUtils.isEmpty(touTiaoBean.adSlotId) && touTiaoBean.priority < 3 && touTiaoBean.priority == i) {
                    LogUtil.d("getDisPlayAdChannel  mTouTiaoBean:" + touTiaoBean.priority + "---" + touTiaoBean.toString());
                    arrayList.add(touTiaoBean);
                }
                if (mMtgBean != null && !TextUtils.isEmpty(mMtgBean.adSlotId) && mMtgBean.priority < 3 && mMtgBean.priority == i) {
                    LogUtil.d("getDisPlayAdChannel  mMtgBean:" + mMtgBean.priority + "---" + mMtgBean.toString());
                    arrayList.add(mMtgBean);
                }
                if (mNgaBean != null && !TextUtils.isEmpty(mNgaBean.adSlotId) && mNgaBean.priority < 3 && mNgaBean.priority == i) {
                    LogUtil.d("getDisPlayAdChannel  mNaBean:" + mNgaBean.priority + "---" + mNgaBean.toString());
                    arrayList.add(mNgaBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.d("getDisPlayAdChannel :" + arrayList.size());
        return arrayList;
    }

    @Override
    public String toString() {
        return "ConfigBean{" +
                "mGdtBean=" + mGdtBean +
                ", mTouTiaoBean=" + touTiaoBean +
                ", mMtgBean=" + mMtgBean +
                ", mNaBean=" + mNgaBean +
                '}';
    }
}
