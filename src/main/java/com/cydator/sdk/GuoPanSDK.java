/*
 * Adapts an IGPApi object to SDKManager. Init, login, payment, player-info upload and exit are
 * forwarded to the api, and its outcomes come back as SDKManager.onResult codes and JSON login
 * payloads. The api arrives asynchronously through a factory callback, which then installs
 * lifecycle forwarding and account observers before calling initSdk. One SDKState field, written
 * by the public methods and by the callbacks, gates the calls: login needs StateInited or later,
 * and pay needs StateLogined. A login requested before init finishes is remembered in
 * loginAfterInit and replayed when init succeeds.
 */
package com.cydator.sdk;

import android.content.Intent;

import com.veltevio.sdk.access.Callback;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.cydator.sdk.log.Log;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class GuoPanSDK {
	
	private static GuoPanSDK instance;
	/**
	 * Null until the factory callback in initSDK delivers it. logout, sendExtraData and exitSDK
	 * dereference it directly, so they assume init has reached that callback.
	 */
	private IGPApi mIGPApi;
	private String appKey;
	private String appID;
	
	private SDKState state = SDKState.StateDefault;
	/**
	 * login and pay compare ordinals, so the declaration order Default < Initing < Inited < Login
	 * < Logined decides which calls are allowed.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited,
		StateLogin,StateLogined,
	}
	
	/**
	 * Cleared and acted on only when init succeeds, so after a failed init it stays set for the
	 * next successful one.
	 */
	private boolean loginAfterInit = false;
	/**
	 * Passed to the api as mRate; the default 10 is replaced by GuoPan_PayRatio whenever
	 * initSDK(SDKParams) runs.
	 */
	private int payRatio =  10;
	
	private GuoPanSDK() {}
	
	public static GuoPanSDK getInstance(){
		if(instance == null){
			instance = new GuoPanSDK();
		}
		return instance;
	}
	
	public void initSDK(SDKParams params) {
		// Must run first because initSDK passes appID and appKey to initSdk.
		parseSDKParams(params);
		this.initSDK();
	}
	
	private void parseSDKParams(SDKParams params){
		this.appID = params.getString("GuoPan_AppID");
		this.appKey = params.getString("GuoPan_AppKey");
		this.payRatio = params.getInt("GuoPan_PayRatio");
	}
	
	private void initSDK() {
		// While the setup is still asynchronous, a login call in this state only sets
		// loginAfterInit and starts initSDK again; it does not call into a null api.
		state = SDKState.StateIniting;
		
		try {
			GPApiFactory.getGPApiForMarshmellow(SDKManager.getInstance().getContext(), new Callback() {
				
				@Override
				public void onCallBack(IGPApi api) {
					mIGPApi = api;
					mIGPApi.setLogOpen(false);
					
					SDKManager.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
						@Override
						public void onActivityResult(int requestCode, int resultCode, Intent data){
							mIGPApi.onActivityResult(SDKManager.getInstance().getContext(), requestCode, resultCode, data);
						}
						
						@Override
						public void onPause(){
							mIGPApi.onPause(SDKManager.getInstance().getContext());
						}
						
						@Override
						public void onResume(){
							mIGPApi.onResume(SDKManager.getInstance().getContext());
						}
						
						@Override
						public void onNewIntent(Intent intent){
							mIGPApi.onNewIntent(SDKManager.getInstance().getContext());
						}
						
						@Override
						public void onStop(){
							mIGPApi.onStop(SDKManager.getInstance().getContext());
						}
						
						@Override
						public void onDestroy(){
							mIGPApi.onDestroy(SDKManager.getInstance().getContext());
						}
						
						@Override
						public void onRestart(){
							mIGPApi.onRestart(SDKManager.getInstance().getContext());
						}
						
						@Override
						public void onCreate(){
							mIGPApi.onCreate(SDKManager.getInstance().getContext());
						}
					});
					// The api's onCreate is called right after registering the adapter, separately
					// from the adapter's own onCreate forwarding.
					mIGPApi.onCreate(SDKManager.getInstance().getContext());
					
					mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
						@Override
						public void onSdkLogout() {
							Log.d("SuperSYSDK", "GP onLogout");
							// A logout from inside the api drops back to StateInited, so pay is
							// refused until the next login.
							state = SDKState.StateInited;
							SDKManager.getInstance().onLogout();
						}

						@Override
						public void onSdkSwitchAccount() {
							Log.d("SuperSYSDK", "GP onSwitchAccount");
							state = SDKState.StateLogined;
							// A switched account is reported the same way as a login: code 4 with
							// the uin, then the uin/token/username JSON.
							SDKManager.getInstance().onResult(4, mIGPApi.getLoginUin());
							
							String username = mIGPApi.getAccountName();
							String data = encodeLoginResult(mIGPApi.getLoginUin(), mIGPApi.getLoginToken(), username);
							SDKManager.getInstance().onSwitchAccount(data);
						}
					});
					
					mIGPApi.initSdk(SDKManager.getInstance().getContext(),
							appID, appKey, new IGPSDKInitObsv() {
								@Override
								public void onInitFinish(GPSDKInitResult result) {
									// An error code of 0 means success. Any other code resets
									// state to StateDefault, so the next login runs the whole
									// initialization again.
									if (result.mInitErrCode == 0) {
										state = SDKState.StateInited;
										SDKManager.getInstance().onResult(1, "init success");
										
										if(loginAfterInit){
											loginAfterInit = false;
											login();
										}
									} else {
										state = SDKState.StateDefault;
										SDKManager.getInstance().onResult(2, "init failed."+"errcode:"+ result.mInitErrCode);
									}	
								}
							});
				}
			});
	
		} catch (Exception e){
			// An exception from the factory call also returns state to StateDefault and reports
			// code 2 with the exception message.
			state = SDKState.StateDefault;
			e.printStackTrace();
			SDKManager.getInstance().onResult(2, e.getMessage());
		}

	}
	
	/**
	 * With org.json, putting a null value removes the key, so a null token yields an object
	 * without "token".
	 */
	private String encodeLoginResult(String uin,String token,String name) {
		JSONObject object = new JSONObject();
		try {
			object.put("uin", uin);
			object.put("token", token);
			object.put("username", name);
		}catch(Exception e){
			e.printStackTrace();
		}
		return object.toString();
	}
	
	/**
	 * Before init (StateDefault or StateIniting), login is queued and init is started. With no
	 * network it reports code 0. Otherwise it moves through StateLogin to StateLogined on error
	 * code 0, or falls back to StateInited with code 5.
	 */
	public void login() {
		if(state.ordinal() < SDKState.StateInited.ordinal()){
			loginAfterInit = true;
			initSDK();
		}else if(!SDKTools.isNetworkAvailable(SDKManager.getInstance().getContext())) {
			SDKManager.getInstance().onResult(0, "The network now is unavailable");
		}else {
			try {
				state = SDKState.StateLogin;
				mIGPApi.login(SDKManager.getInstance().getContext(), new IGPUserObsv() {
					
					@Override
					public void onFinish(GPUserResult result) {
						if(result.mErrCode  == 0){
							state = SDKState.StateLogined;
							SDKManager.getInstance().onResult(4, mIGPApi.getLoginUin());
							
							String username = mIGPApi.getAccountName();
							String data = encodeLoginResult(mIGPApi.getLoginUin(), mIGPApi.getLoginToken(), username);
							SDKManager.getInstance().onLoginResult(data);
						}else{
							state = SDKState.StateInited;
							SDKManager.getInstance().onResult(5, "login failed."+"code:"+result.mErrCode);
						}
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
				state = SDKState.StateInited;
				SDKManager.getInstance().onResult(5,  e.getMessage());
			}
		}
	}

	public void logout() {
		mIGPApi.logout();
		// The api stays initialized, so the next login skips init; until that login, pay is
		// refused.
		state = SDKState.StateInited;
	}

	public void sendExtraData(UserExtraData data) {
		GPSDKPlayerInfo info = new GPSDKPlayerInfo();
		info.mGameLevel = data.getRoleLevel(); //角色当前等级
		info.mPlayerId = data.getRoleID(); // 角色Id
		info.mPlayerNickName = data.getRoleName(); // 角色名称
		// The server id becomes a string by concatenation. The VIP level is fixed at "1" and the
		// party name is left empty. The upload callback only logs, whatever the result.
		info.mServerId = data.getServerID() + ""; // 服务Id
		info.mServerName = data.getServerName(); // 服务名称
		info.mBalance = data.getMoneyNum(); // 虚拟币数量
		info.mGameVipLevel = "1";
		info.mPartyName = ""; // 帮派名称

		mIGPApi.uploadPlayerInfo(info, new IGPUploadPlayerInfoObsv() {
			@Override
			public void onUploadFinish(GPUploadPlayerInfoResult result) {
				Log.d("SuperSYSDK", "guopan upload info success...");
			}
		});
	}

	public void exitSDK() {
		mIGPApi.exit(new IGPExitObsv() {
			@Override
			public void onExitFinish(GPExitResult result) {
				// Only result code 1 finishes the context activity and ends the process; any other
				// code leaves the app running.
				if (result.mResultCode == 1) {
					SDKManager.getInstance().getContext().finish();
					System.exit(0);
				}
			}
		});
	}
	
	public void pay(PayParams params) {
		// Fails with code 2 when not logged in and with code 0 when offline. The pay callback maps
		// error 0 to code 10, error 4 to code 33, and anything else to code 11 with the error code
		// appended.
		if(state.ordinal() < SDKState.StateLogined.ordinal()) {
			SDKManager.getInstance().onResult(2, "The sdk is not logined.");
		} else if(!SDKTools.isNetworkAvailable(SDKManager.getInstance().getContext())){
			SDKManager.getInstance().onResult(0, "The network now is unavailable");
		} else{
			try{
				GPSDKGamePayment order = new GPSDKGamePayment();
				
				// "#.00" keeps two decimals with DecimalFormat's default half-even rounding, then
				// parses back to float. For example, 12.3456 becomes "12.35" and then 12.35f, and
				// 0.5 becomes ".50" and then 0.5f.
				DecimalFormat df=new DecimalFormat("#.00");
				order.mItemPrice = Float.parseFloat(df.format(params.getPrice())); //计费点价格(元)，如10元则传10
				order.mItemCount = 1; //计费点数量
				order.mItemOrigPrice = Float.parseFloat(df.format(params.getPrice())); //计费点原价格(元)
				order.mItemId = params.getProductId();//计费点ID
				// The name and the description both fall back to the product id when the product
				// name is null or empty.
				order.mItemName = (SDKTools.isNullOrEmpty(params.getProductName()) ? order.mItemId : params.getProductName()); 
				order.mPaymentDes = (SDKTools.isNullOrEmpty(params.getProductName()) ? order.mItemId : params.getProductName()); 
				
				order.mSerialNumber = params.getOrderID(); //开发者订单号
				order.mCurrentActivity = SDKManager.getInstance().getContext(); 
				order.mReserved = ""; //发货消息
				order.mPlayerId = params.getRoleId();//角色id	
				order.mPlayerNickName = (SDKTools.isNullOrEmpty(params.getRoleName()) ? params.getRoleId() : params.getRoleName()); //角色名称
				order.mServerId = params.getServerId(); //服务id
				order.mServerName = params.getServerName(); //服务名称
				order.mRate = payRatio;
				
				mIGPApi.buy(order, new IGPPayObsv() {
					
					@Override
					public void onPayFinish(GPPayResult result) {
						switch (result.mErrCode) {
						case 0:
							SDKManager.getInstance().onResult(10, "pay success");
							break;
						case 4:
							SDKManager.getInstance().onResult(33, "pay cancel");
							break;
						default:
							SDKManager.getInstance().onResult(11, "pay failed."+"code:"+result.mErrCode);
							break;
						}
					}
				});
			}catch(Exception e){
				// A failure while building or submitting the order reports code 11 and leaves
				// state at StateLogined.
				SDKManager.getInstance().onResult(11, e.getMessage());
			}
		}
	}
}
