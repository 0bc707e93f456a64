/*
 * Provides a fixed list of three entries, for camera, fine location and audio recording, each with
 * a title, a description and an icon resource. The entries live in one static list that the first
 * constructor call fills, and every instance returns that same list.
 */
package com.talreren.permission.ui;

import com.talreren.permission.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionListImpl implements IPermissionList {

    /**
     * Being static, this list outlives any one instance and is shared by all of them.
     */
    private static List<PermissionBean> sPermissionBeans = new ArrayList<>();

    public PermissionListImpl() {
        // the list is shared by all instances, fill it only once
        if (!sPermissionBeans.isEmpty()) {
            return;
        }
        sPermissionBeans.add(new PermissionBean("android.permission.CAMERA", "\u5f55\u5236\u89c6\u9891\u6743\u9650", "\u4f7f\u7528\u6444\u50cf\u5934\u83b7\u53d6\u89c6\u9891\u4fe1\u606f\uff0c\u65b9\u4fbf\u89c6\u9891\u901a\u8baf\u3002", R.drawable.permission_ic_camera));
        sPermissionBeans.add(new PermissionBean("android.permission.ACCESS_FINE_LOCATION", "\u5b9a\u4f4d\u6743\u9650", "\u4f7f\u7528\u5b9a\u4f4d\u529f\u80fd\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u3002", R.drawable.permission_ic_location));
        sPermissionBeans.add(new PermissionBean("android.permission.RECORD_AUDIO", "\u5f55\u5236\u97f3\u9891\u6743\u9650", "\u4f7f\u7528\u9ea6\u514b\u98ce\u83b7\u53d6\u97f3\u9891\u4fe1\u606f\uff0c\u65b9\u4fbf\u5f55\u97f3", R.drawable.permission_ic_micro_phone));
    }

    @Override
    public List<PermissionBean> listPermissions() {
        // The live shared list is returned, not a copy, so a change made by one caller shows up
        // for every instance.
        return sPermissionBeans;
    }

}
