/*
 * Positive button listener for the join dialog that chooses a route from the activity's circleRole
 * and privateFlag. One combination opens the circle screen; every other case sends a join request
 * through circleRequest.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog is dismissed first in both branches.
 */
final class PostJoinConfirm implements DialogInterface.OnClickListener {
    final DetailActivity detailActivity;

    PostJoinConfirm(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        Map<String, Object> map;
        // Role 0 on a circle whose private flag is "1" opens the circle screen instead of joining
        // directly.
        if(detailActivity.circleRole == 0 && detailActivity.privateFlag.equals("1")) {
            ActivityUtils.startCircleActivity(detailActivity, detailActivity.interestId, 0);
        }else {
            // Every other case sends a join request carrying the user token and the interest id.
            map = new HashMap<>();
            // Appending "" stores a null token as the string "null" rather than as null.
            map.put("token", UserManager.getInstance().getToken() + "");
            map.put("interest_ids", detailActivity.interestId);
            detailActivity.circleRequest.joinCircle(map);
        }
    }
}
