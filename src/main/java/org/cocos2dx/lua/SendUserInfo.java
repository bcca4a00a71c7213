/*
 * Turns a JSON argument string into a PlayerInfo and hands it to YW.subPlayerInfo, doing both the
 * parse and the call on the activity's UI thread. handle only queues that work and returns an
 * empty string at once, so the caller never learns whether parsing or submission succeeded.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.dratedex.middleware.PlayerInfo;
import com.dratedex.middleware.Response;
import com.dratedex.middleware.YW;

import org.json.JSONException;
import org.json.JSONObject;

class SendUserInfo implements IHandler {
    @Override
    public String handle(final AppInterface app, final String fun, final String arg, final String key) throws Exception {
        Log.e("amz", "SendUserInfo");
        app._activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json_obj = new JSONObject(arg);
                    Log.e("json_obj_SendUserInfo==", json_obj.toString());

                    // getString and getInt throw JSONException when a key is absent, so one
                    // missing field skips the whole submission and only prints the stack trace.
                    String serverName = json_obj.getString("serverName");
                    String roleName = json_obj.getString("roleName");
                    String roleId = json_obj.getString("roleId");
                    String roleLevel = json_obj.getString("roleLevel");
                    int dataType = json_obj.getInt("dataType");
                    int serverID = json_obj.getInt("serverID");

                    PlayerInfo userExtraData = new PlayerInfo();
                    userExtraData.setDataType(dataType);
                    userExtraData.setRoleID(roleId);
                    userExtraData.setRoleLevel(roleLevel);
                    userExtraData.setRoleName(roleName);
                    userExtraData.setServerID(serverID);
                    userExtraData.setServerName(serverName);

                    // Both callbacks are empty, so the plugin's result is dropped; if no user
                    // plugin is loaded, YW ignores the call.
                    YW.getInstance().subPlayerInfo(userExtraData, new Response<String>() {
                        @Override
                        public void onSuccess(String msg) {
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "";
    }
}
