package ad.bean;

import cn.sirius.nga.NGASDK;

import app.log.LogUtil;

/**
 * Stores the Nga init result in InitProcessor.ngaInitialized. Failures also log the error and
 * cause messages, or "null" when there is no cause.
 */
public final class NgaInitCallback implements NGASDK.InitCallback {
    @Override public void fail(Throwable error) {
        InitProcessor.ngaInitialized = false;
        LogUtil.e("初始化gdt:initNga error" + error.getMessage() + "---"
                + (error.getCause() == null ? null : error.getCause().getMessage()));
    }

    @Override public void success() {
        InitProcessor.ngaInitialized = true;
        LogUtil.e("初始化gdt:initNga success");
    }
}
