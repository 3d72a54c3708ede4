// Stand-in for the Bytedance/Pangle (TT) ad SDK (not served here): a network with no ad to show; only the members this app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
}
