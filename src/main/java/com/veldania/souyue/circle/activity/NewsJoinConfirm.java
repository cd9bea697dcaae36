/*
 * Confirm button of the join prompt. It closes the dialog first. Then, depending on the activity's
 * interestStatus and privateFlag, it either opens the circle screen or sends a join request
 * through the presenter, whose reply is handled outside this class.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

final class NewsJoinConfirm 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsJoinConfirm(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		// The circle's screen opens only when interestStatus is 0 and privateFlag is "1". Otherwise
		// the user joins threadInterestId with the token. privateFlag must not be null.
		if (activity.interestStatus == 0 && activity.privateFlag.equals("1")) {
			ActivityUtils.startCircleActivity(activity, activity.threadInterestId, 0);
		} else {	
			Map<String, Object> params = new HashMap<String, Object>();
            // Appending "" turns the token into a string, so a null token is sent as "null".
            params.put("token", UserManager.getInstance().getToken() + "");
            params.put("interest_ids", activity.threadInterestId);
            activity.presenter.joinCircle(params);
		}
	}
}
