package com.fentenix.utils.acid;

import android.content.Context;

import com.fentenix.SdkContext;
import com.fentenix.utils.DeviceUtils;

public final class AcidHelper {

    /**
     * The id of this install (the device id), or "" before FenteNix.init.
     */
    public static String getAcid() {
        Context context = SdkContext.getInstance().getContext();
        return context == null ? "" : DeviceUtils.getDeviceId(context);
    }
}
