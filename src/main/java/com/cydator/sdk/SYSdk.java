/*
 * Adapts the com.sy.sdk.SYSdk library to SDKManager. Init, login, logout and pay are forwarded to
 * it, and its callbacks become SDKManager.onResult codes and JSON payloads. The class keeps no
 * login state, so each call goes straight to the library whatever came before. The logout and
 * switch listeners are set from the init success callback. Payment parameters are translated field
 * by field, with defaults for empty values and an encoded extension that carries the order id.
 */
package com.cydator.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.cydator.sdk.utils.Base64;
import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.OnSwitchCallback;
import com.sy.sdk.able.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SYSdk {

    /**
     * Created lazily by getInstance without synchronization; with no private constructor, callers
     * can also create other instances with new.
     */
    private static SYSdk instance = null;
    private static final String TAG = "SuperSYSDK";

    public static SYSdk getInstance() {
        if (instance == null) {
            instance = new SYSdk();
        }
        return instance;
    }

    private String appId;
    private String appKey;
    /**
     * Only decides whether submitExtraData shows its dialog.
     */
    private boolean debug;

    private void parseSDKParams(SDKParams params) {
        appId = params.getString("AppID");
        appKey = params.getString("ClientKey");
        // getBoolean returns an object that is null when the key is absent, and null counts as
        // false. The lookup runs twice, once for the check and once for the value.
        debug = params.getBoolean("Debug") == null ? false : params.getBoolean("Debug");
    }

    /**
     * Exceptions from transformParams, such as one from a non-numeric server id, are not caught
     * here and leave pay. onPayFail's reason string is not forwarded; SDKManager only gets code
     * 11.
     */
    private void payFixed(PayParams params) {
        Log.i(TAG, "the SYSDK pay start...");
        final com.sy.sdk.model.PayParams sdkParams = transformParams(params);
        com.sy.sdk.SYSdk.getInstance().pay(SDKManager.getInstance().getContext(),
                sdkParams, new PayCallback() {
                    @Override
                    public void onPaySuccess() {
                        Log.i(TAG, "the SYSDK pay success...");
                        SDKManager.getInstance().onResult(10,
                                "pay success");
                    }

                    @Override
                    public void onPayFail(String s) {
                        SDKManager.getInstance().onResult(11, "pay fail");
                    }

                    @Override
                    public void onPayCancle() {
                        SDKManager.getInstance().onResult(33, "pay cancle");
                    }
                });
    }

    /**
     * Substitutes a default for each null or empty field it copies, so the library never receives
     * those blank.
     */
    private com.sy.sdk.model.PayParams transformParams(com.cydator.sdk.PayParams params) {
        com.sy.sdk.model.PayParams sdkParams = new com.sy.sdk.model.PayParams();
        sdkParams.setOrigPrice(params.getOrigPrice());
        sdkParams.setAmount(params.getPrice());
        // A JSON text built by concatenation, Base64-encoded from its default-charset bytes and
        // prefixed with "SY185_". For extension "cb" and order id "1001", the text encoded is
        // {"url":"cb", "u8orderID":"1001"}.
        String extension = "{\"url\":\"" + params.getExtension() + "\", \"u8orderID\":\""
                + params.getOrderID() + "\"}";
        sdkParams.setExtension("SY185_" + Base64.encode(extension.getBytes()));
        // If the product id is empty it becomes "1", and the product name then falls back to that
        // resulting id.
        sdkParams.setProductID(SDKTools.isNullOrEmpty(params.getProductId()) ? "1" : params
                .getProductId());
        sdkParams.setProductNAME(SDKTools.isNullOrEmpty(params.getProductName()) ? sdkParams
                .getProductID() : params.getProductName());
        // An empty role id becomes "1", and an empty role name becomes "无".
        sdkParams.setRoleID(SDKTools.isNullOrEmpty(params.getRoleId()) ? "1" : params.getRoleId());
        sdkParams.setRoleNAME(SDKTools.isNullOrEmpty(params.getRoleName()) ? "无" : params
                .getRoleName());
        // Integer.valueOf throws NumberFormatException for a null or non-numeric server id, which
        // aborts the whole payment.
        sdkParams.setServerID(Integer.valueOf(params.getServerId()));
        // An empty server name becomes the server id followed by "服"; for example, id "12" gives
        // "12服".
        sdkParams.setServerNAME(SDKTools.isNullOrEmpty(params.getServerName()) ? params
                .getServerId() + "服" : params.getServerName());
        return sdkParams;
    }

    /**
     * Init failure is reported as code 2 both from the callback, which drops initCode, and from a
     * thrown exception.
     */
    public void initSDK(SDKParams params) {
        this.parseSDKParams(params);
        try {
            Log.i(TAG, "the SYSDK init...");
            Log.d(TAG, "AppID=" + appId);
            com.sy.sdk.SYSdk.getInstance().init(SDKManager.getInstance().getContext(),
                    appId, appKey, new InitCallback() {

                        @Override
                        public void initSucceed() {
                            Log.i(TAG, "the SYSDK init succeed");
                            SDKManager.getInstance()
                                    .onResult(1, "init success");
                            // The logout and account-switch listeners are registered only after a
                            // successful init.
                            registerOnLogout();
                            registerOnSwitch();
                        }

                        @Override
                        public void initDefeated(int initCode) {
                            SDKManager.getInstance().onResult(2,
                                    "init failed");
                        }
                    });
        } catch (Exception e) {
            SDKManager.getInstance().onResult(2,
                    "init failed");
            e.printStackTrace();
        }
    }

    /**
     * No init check is made first. On success the payload is {"username": uin, "token": token}:
     * the uin goes under "username", unlike GuoPanSDK, which sends "uin" and "username"
     * separately.
     */
    public void login() {
        Log.i(TAG, "the SYSDK login start...");
        com.sy.sdk.SYSdk.getInstance().login(SDKManager.getInstance().getContext(),
                new LoginCallback() {

                    @Override
                    public void onSuccess(String uin, String token) {
                        Log.i(TAG, "the SYSDK login success...");
                        JSONObject object = new JSONObject();
                        try {
                            object.put("username", uin);
                            object.put("token", token);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        SDKManager.getInstance().onLoginResult(object.toString());
                    }

                    @Override
                    public void onFail(String s) {
                        SDKManager.getInstance().onResult(5, "login fail");
                    }

                });
    }

    /**
     * The callback passed here has an empty body; SDKManager hears about the logout only through
     * the listener set in registerOnLogout.
     */
    public void logout() {
        com.sy.sdk.SYSdk.getInstance().logout(SDKManager.getInstance().getContext(),
                new ExitCallback() {

                    @Override
                    public void logout() {

                    }
                });
    }

    public void pay(com.cydator.sdk.PayParams params) {
        this.payFixed(params);
    }

    /**
     * For each logout the library signals, reports code 8 and then calls SDKManager.onLogout. It
     * is registered on every successful init.
     */
    public void registerOnLogout() {
        com.sy.sdk.SYSdk.getInstance().registerOnLogout(new OnLogoutCallback() {
            @Override
            public void onLogout() {
                SDKManager.getInstance().onResult(8,
                        "login out success");
                SDKManager.getInstance().onLogout();
            }
        });
    }

    /**
     * The switch payload uses the same two keys as login, so onSwitchAccount receives data shaped
     * like onLoginResult's.
     */
    public void registerOnSwitch() {
        com.sy.sdk.SYSdk.getInstance().registerOnSwitchCallback(
                new OnSwitchCallback() {

                    @Override
                    public void onSwitchCallback(String uid, String token) {
                        Log.i(TAG, "the SYSDK onSwitchCallback...");
                        JSONObject object = new JSONObject();
                        try {
                            object.put("username", uid);
                            object.put("token", token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDKManager.getInstance().onSwitchAccount(object.toString());
                    }
                });
    }

    /**
     * A put failure is logged, and the fields added before it are kept. This method only logs the
     * JSON and, in debug mode, shows it in a dialog; it makes no library call.
     */
    public void submitExtraData(UserExtraData data) {
        JSONObject object = new JSONObject();
        try {
            object.put("dataType", data.getDataType());
            object.put("MoneyNum", data.getMoneyNum());
            object.put("roleLevelUpTime", data.getRoleLevelUpTime());
            object.put("roleCreateTime", data.getRoleCreateTime());
            object.put("serverName", data.getServerName());
            object.put("roleID", data.getRoleID());
            object.put("roleName", data.getRoleName());
            object.put("roleLevel", data.getRoleLevel());
            object.put("serverID", data.getServerID());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "submitExtraData: " + object.toString());
        if (this.debug) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    SDKManager.getInstance().getContext());
            builder.setTitle("上报数据成功");
            builder.setMessage(object.toString());
            // Back and outside taps do not close the dialog, so only the positive button dismisses
            // it, through the default button behaviour, because its listener is empty.
            builder.setCancelable(false);
            builder.setPositiveButton("好的",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.show();
        }

    }

}
