/*
 * Bridges a Unity game to Android services: Google sign-in, Play in-app billing through IabHelper,
 * TalkingData and AppsFlyer analytics, notifications, permissions, and device queries that it
 * hands to helper objects. Unity calls the public methods. Every result goes back as one
 * comma-separated string through SendToUnityMessage, and failures are reported as
 * GooglePurchaseExceptional plus a numeric code whose hundreds digit names the operation (1
 * inventory, 2 sku detail, 3 purchase, 4 consume). Billing runs as async steps joined by
 * listeners. Static fields carry the token to consume, the sku to price and the price captured by
 * Pay, so these calls are safe to make only one at a time.
 */
package com.mivovio.AND.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.util.IabHelper;
import com.util.IabResult;
import com.util.Inventory;
import com.util.Purchase;
import com.util.SkuDetails;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity
		implements
			GoogleApiClient.ConnectionCallbacks,
			GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Set only by the first onCreate and never cleared, so later activities keep using the first
	 * Context, for example in GetIMEI.
	 */
	static Context instance;
	/**
	 * Message prefixes Unity matches on. Data fields follow each prefix, joined by commas, so a
	 * field that itself holds a comma shifts every later field.
	 */
	static final String GooglePurchaseSuccess = "GooglePurchaseSuccess";
	static final String GoogleQueryInventorySuccess = "GoogleQueryInventorySuccess";
	static final String GoogleQueryInventoryNull = "GoogleQueryInventoryNull";
	static final String GooglePurchaseExceptional = "GooglePurchaseExceptional";
	static final String GoogleQuerySkuDetailSuccess = "GoogleQuerySkuDetailSuccess";
	static final String GoogleConsumeSuccess = "GoogleConsumeSuccess";
	static final String FlurryAPIKey = "";
	static final String APPFLYERKEY = "";

	/**
	 * Built only when Play services report SUCCESS in onCreate; otherwise it stays null, and the
	 * sign-in methods and lifecycle hooks check for that.
	 */
	private GoogleApiClient mGoogleApiClient;
	private String projectNumber = "";
	// Debug tag, for logging
	static final String TAG = "";
	// Request code for the purchase flow; must be > 0.
	static final int RC_REQUEST = 10001;
	/**
	 * Request code that onActivityResult uses to send sign-in results to handleSignInResult
	 * instead of to the photo and billing handlers.
	 */
	static final int RC_SIGN_IN = 20000;
	// The helper object
	IabHelper mHelper;
	// Event interface
	private KeyboardActivity keyboardActivity = null;
	/**
	 * Helpers built at the end of onCreate. The Get* and OpenSetting methods pass straight through
	 * to them, so those methods must not be called before onCreate has run.
	 */
	private DeviceActivity deviceActivity = null;
	private SettingActivity settingActivity = null;
	private TakePhotoActivity takePhotoActivity = null;
	private FileService fileService = null;
	private EventInfoAvtivity eventInfo = null;
	// Purchase token to be consumed.
	static String toConsumePurchaseToken = "";
	// Sku to query detail
	static String queryDetailSku = "";
	/**
	 * Set only by a successful InitTalkingData and reset in onCreate. Every TalkingData call is
	 * gated on it.
	 */
	static boolean isInitTalkingData = false;
	/**
	 * Price, currency and platform saved by Pay, read later by mPurchaseFinishedListener for the
	 * charge-request report.
	 */
	private float _priceAmount = 0f;
	private String _priceCurrencyCode = "";
	private String _purchasePlatform = "";
	// IAB

	// Listener that's called when we finish querying the items and
	// subscriptions we
	// own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Result of QueryInventory: code 111 means the helper was disposed (onDestroy nulled it),
		// and 112 means the query failed.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			// Have we been disposed of in the meantime? If so, quit.
			Log.d(TAG, "Query inventoryfinished.");
			// mHelper becomes null after onDestroy, so a late callback reports instead of touching
			// a disposed helper.
			if (mHelper == null) {
				SendToUnityMessage(GooglePurchaseExceptional + ",111");
				return;
			}

			// Is it a failure?
			if (result.isFailure()) {
				SendToUnityMessage(GooglePurchaseExceptional + ",112" + ","
						+ result.toString());
				return;
			}

			Log.d(TAG, "Query inventory was successful.");
			// Reports only the first owned sku as GoogleQueryInventorySuccess. If nothing is
			// owned, Unity gets GoogleQueryInventoryNull.
			if (!ProcessOwnedSkus(inventory)) {
				SendToUnityMessage(GoogleQueryInventoryNull);
			}
		}
	};

	// Listener that's called when we finish querying SkuDetail
	IabHelper.QueryInventoryFinishedListener mQuerySkuDetailFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		// Result of QuerySkuDetail. It reads the sku from the static queryDetailSku, which a newer
		// QuerySkuDetail call may already have replaced.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (result.isFailure()) {
				Log.d(TAG, "Error QueryInventoryFinished: failed" + result);
				SendToUnityMessage(GooglePurchaseExceptional + ",211" + ","
						+ result.toString());
				return;
			}
			// Code 212 is sent when no sku was stored before the query.
			if ("".equals(queryDetailSku)) {
				Log.d(TAG, "Error QueryInventoryFinished: not sku");
				SendToUnityMessage(GooglePurchaseExceptional + ",212" + ","
						+ result.toString());
				return;
			}
			// An owned, unconsumed purchase takes priority: it is reported as an inventory success
			// and no price details are sent.
			if (ProcessOwnedSkus(inventory))
				return;

			SkuDetails skuDetails = inventory.getSkuDetails(queryDetailSku);
			if (skuDetails == null) {
				Log.d(TAG, "Error QueryInventoryFinished: not found sku: "
						+ queryDetailSku);
				SendToUnityMessage(GooglePurchaseExceptional + ",213" + ","
						+ result.toString());
				return;
			}
			String price = skuDetails.getPrice();
			String currency = skuDetails.getPriceCurrencyCode();
			// Price in micros; for example 1990000 is 1.99 in the given currency.
			long priceAmountMicros = skuDetails.getPriceAmountMicros();
			SendToUnityMessage(GoogleQuerySkuDetailSuccess + ","
					+ queryDetailSku + "," + price + "," + currency + ","
					+ priceAmountMicros);
		}
	};
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Code 311 means billing reported failure and 312 means the payload check rejected the
		// purchase. Otherwise success is sent with every purchase field in a fixed order.
		@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase:"
					+ purchase);

			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);
				// handle error here
				SendToUnityMessage(GooglePurchaseExceptional + ",311" + ","
						+ result.toString());
				return;
			} else if (!verifyDeveloperPayload(purchase)) {
				Log.d(TAG, "Error purchasing.Authenticity verification failed.");
				SendToUnityMessage(GooglePurchaseExceptional + ",312" + ","
						+ result.toString());
				return;
			}

			Log.d(TAG, "Purchase successful.");
			// handle success here

			final String orderId = purchase.getOrderId();
			final String token = purchase.getToken();
			final String sku = purchase.getSku();
			final String packageName = purchase.getPackageName();
			final String developerPayload = purchase.getDeveloperPayload();
			final int purchaseState = purchase.getPurchaseState();
			final String signature = purchase.getSignature();
			// The toast must be shown on the UI thread; the Unity message is sent from the same
			// runnable right after it.
			runOnUiThread(new Runnable() {
				@Override
					public void run() {
					Toast.makeText(getApplicationContext(),
							"pay success!", Toast.LENGTH_SHORT).show();
					SendToUnityMessage(GooglePurchaseSuccess + "," + orderId
							+ "," + token + "," + sku + "," + packageName + ","
							+ developerPayload + "," + purchaseState + ","
							+ signature);
				}
			});
			try{
				// A zero price, which Pay sets when the micros string does not parse, skips the
				// charge-request report. The matching onChargeSuccess comes later from
				// mConsumeFinishedListener, keyed by the same orderId.
				if (isInitTalkingData && _priceAmount > 0f )		{
					Log.d(TAG, "to TalkingGame, sku: "+sku+",developerPayload:"+developerPayload+",_priceAmount:"+_priceAmount+",_priceCurrencyCode:"+_priceCurrencyCode+",_purchasePlatform:"+_purchasePlatform+",orderID:"+orderId);
				try {
					TDGAVirtualCurrency.onChargeRequest(orderId, sku, _priceAmount, _priceCurrencyCode, 0.0, _purchasePlatform);
				} catch (Exception e) {
					Log.d(TAG, "TDGAVirtualCurrency.onChargeRequest Exception");
				}
				}
			}catch(Exception e){	
			}
			
		}
	};

	// Listener that's called when we finish query consume
	IabHelper.QueryInventoryFinishedListener mConsumedListener = new IabHelper.QueryInventoryFinishedListener() {
		// Second step of Consume. It finds the owned purchase whose token equals
		// toConsumePurchaseToken and consumes it. Codes: 411 disposed helper, 412 query failed,
		// 413 no token stored, 414 consumeAsync threw, 415 no owned purchase matched.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Consume: Query inventoryfinished.");
			if (mHelper == null) {
				SendToUnityMessage(GooglePurchaseExceptional + ",411");
				return;
			}
			// Is it a failure?
			if (result.isFailure()) {
				SendToUnityMessage(GooglePurchaseExceptional + ",412" + ","
						+ result.toString());
				return;
			}

			Log.d(TAG, "Consume: Query inventory was successful.");
			if (!"".equals(toConsumePurchaseToken)) {
				Log.d(TAG, "toConsumePurchaseToken: " + toConsumePurchaseToken);

				List<String> ownedSkus = inventory.getAllOwnedSkus();
				for (String sku : ownedSkus) {
					Purchase p = inventory.getPurchase(sku);
					if (p != null) {
						Log.d(TAG, "compare token:" + p.getToken()
								+ " - " + toConsumePurchaseToken);
						if (toConsumePurchaseToken.equals(p.getToken())) {
							Log.d(TAG, "To consume a order:"
									+ toConsumePurchaseToken);
							try{
								mHelper.consumeAsync(inventory.getPurchase(sku),
									mConsumeFinishedListener);
							}catch(Exception e){
								SendToUnityMessage(GooglePurchaseExceptional + ",414");
							}
							
							// Returns after the first match so that code 415 is sent only when no
							// owned purchase carries the token.
							return;
						}
					}
				}
				SendToUnityMessage(GooglePurchaseExceptional + ",415");
			} else {
				Log.d(TAG, "mConsumedListener: lost toConsumePurchaseToken");
				SendToUnityMessage(GooglePurchaseExceptional + ",413" + ","
						+ result.toString());
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Final step of the consume flow. On success it sends GoogleConsumeSuccess with token,
		// orderId, sku and payload; otherwise code 422, or 421 if the helper was disposed.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumptionfinished. Purchase: " + purchase
					+ ", result: " + result);
			if (mHelper == null) {
				SendToUnityMessage(GooglePurchaseExceptional + ",421");
				return;
			}
			if (result.isSuccess()) {
				try{
					if(isInitTalkingData){
						// Closes the TalkingData charge opened by onChargeRequest when the
						// purchase finished.
						TDGAVirtualCurrency.onChargeSuccess(purchase.getOrderId());
					}
				}catch(Exception e){
					Log.d(TAG, "TDGAVirtualCurrency.onChargeSuccess Exception");
				}
				Log.d(TAG, "Consumptionsuccessful. Provisioning.");
				SendToUnityMessage(GoogleConsumeSuccess + ","
						+ purchase.getToken() + "," + purchase.getOrderId()
						+ "," + purchase.getSku() + ","
						+ purchase.getDeveloperPayload());
				Log.d(TAG, "End consumptionflow.");
			} else {
				SendToUnityMessage(GooglePurchaseExceptional + ",422" + ","
						+ result.toString());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first so the Unity player exists before any message is sent to
		// it.
		super.onCreate(savedInstanceState);

		if (instance == null) {
			instance = this;
		}

		String base64EncodedPublicKey = "";
		isInitTalkingData = false;

		// Without Play services, neither the sign-in client nor the billing helper is built.
		// Billing calls then report codes 102 or 202, and Pay does nothing.
		int isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		Log.d(TAG, "isGooglePlayServicesAvailable=" + isGooglePlayServicesAvailable);
		if (isGooglePlayServicesAvailable == ConnectionResult.SUCCESS){
			// Asks for the email and account id; handleSignInResult later reads the id and display
			// name.
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestEmail().requestId()
					.build();
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
					.build();
			Log.d(TAG, "Creating IABhelper.");
			mHelper = new IabHelper(this, base64EncodedPublicKey);
			// enable debug logging (for a production application, you should set
			// this to false).
			mHelper.enableDebugLogging(true);
			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			Log.d(TAG, "Startingsetup.");
			// Setup finishes asynchronously. Unity learns through an init success or failure
			// message, and billing queries made before that point depend on how IabHelper handles
			// a helper that is not set up.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setupfinished.");
					if (!result.isSuccess()) {
						Log.d(TAG, "Problemsetting up in-app billing: " + result);
						SendToUnityMessage("Google Play Init Failed");
						return;
					} else {
						SendToUnityMessage("Google Play Init Success");
					}
					// Have we been disposed of in the meantime? If so, quit.
					if (mHelper == null)
						return;
				}
			});
		}
		// Built after the Play-services branch, so these exist even when billing and sign-in do
		// not.
		keyboardActivity = new KeyboardActivity(this);
		deviceActivity = new DeviceActivity(this);
		settingActivity = new SettingActivity(this);
		takePhotoActivity = new TakePhotoActivity(this);
		fileService = new FileService(this);
		eventInfo = new EventInfoAvtivity(this);
	}

	/**
	 * Starts the sign-in screen. The result comes back through onActivityResult with RC_SIGN_IN.
	 */
	public void GoogleSignIn() {
		if (mGoogleApiClient == null) {
			SendToUnityMessage("GoogleLoginError");
			return;
		}
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	/**
	 * Unity gets GoogleLogout both when there is no client and when sign-out completes, so it
	 * cannot tell the two apart.
	 */
	public void GoogleSignOut() {
		if (mGoogleApiClient == null) {
			SendToUnityMessage("GoogleLogout");
			return;
		}
		Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
				new ResultCallback<Status>() {
					@Override
							public void onResult(Status status) {
						SendToUnityMessage("GoogleLogout");
					}
				});
	}

	// 处理结果
	private void handleSignInResult(GoogleSignInResult result) {
		// On success sends GoogleLogin,id,name. Any exception, such as a null account, is only
		// logged, and Unity then gets no reply.
		try {
			Log.d(TAG, "handleSignInResult=" + result.isSuccess());
			if (result.isSuccess()) {
				// Signed in successfully, show authenticated UI.
				GoogleSignInAccount acct = result.getSignInAccount();
				String name = acct.getDisplayName();
				String PersonId = acct.getId();
				SendToUnityMessage("GoogleLogin" + "," + PersonId + "," + name);
			} else {
				// Signed out, show unauthenticated UI.
				SendToUnityMessage("GoogleLoginError"
						+ result.toString());
			}
		} catch (Exception e){
			Log.d(TAG, "handleSignInResult Exception");
		}
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		Log.i("robin", "" + bundle);
		SendToUnityMessage("google auth success==" + bundle);
	}

	@Override
	public void onConnectionSuspended(int i) {
		Log.i("robin", "" + i);
		//以外断开重新连接
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		Log.i("robin", "" + connectionResult);
		SendToUnityMessage("googleConnectionFailed==" + connectionResult);
	}

	/**
	 * Connects whenever the activity becomes visible; onStop disconnects only if the client is
	 * connected.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// TalkingData's session tracking must follow the activity's resume and pause once it
			// is initialised; the exception is swallowed so analytics cannot break the lifecycle.
			if (isInitTalkingData) {
				TalkingDataGA.onResume(this);
			}
		} catch (Exception e) {
			Log.d(TAG, "TalkingDataGA.onResume Exception");
		}
	}

	@Override
	protected void onDestroy() {
		// Disposing and nulling the helper is what makes the billing listeners report the 111, 411
		// and 421 codes if they fire later.
		super.onDestroy();
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (isInitTalkingData) {
				TalkingDataGA.onPause(this);
			}
		} catch (Exception e) {
			Log.d(TAG, "TalkingDataGA.onPause Exception");
		}
	}

	/**
	 * Request code that links TakePhoto's permission request to the photo picker in
	 * RequestPermissionsSuccess.
	 */
	private static final int Permission_SelectPhoto_UpIcon = 1;

	/**
	 * Echoes the permission name to Unity first. If it is already granted, it goes straight to the
	 * success handler; otherwise the answer arrives in onRequestPermissionsResult with module as
	 * the request code.
	 */
	public void RequestPermissions(String needPermisson, int module) {
		SendToUnityMessage(needPermisson);
		if (ContextCompat.checkSelfPermission(this, needPermisson) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{needPermisson}, module);
		} else {
			SendToUnityMessage(needPermisson + "allow");
			RequestPermissionsSuccess(module);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		SendToUnityMessage("onRequestPermissionsResult");
		// Only the first grant result is checked, since RequestPermissions asks for one permission
		// at a time. A denial sends nothing beyond the onRequestPermissionsResult echo.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			RequestPermissionsSuccess(requestCode);
		} else {
			return;
		}
	}

	private String _SelectPhotoPath = "";

	/**
	 * Only the photo code has an action; any other code is ignored.
	 */
	public void RequestPermissionsSuccess(int requestCode) {
		switch (requestCode) {
			case Permission_SelectPhoto_UpIcon :
				SendToUnityMessage("open savePhoto");
				takePhotoActivity.selectPhoto("savePhoto", _SelectPhotoPath);
				break;
			default :
				break;
		}
	}

	/**
	 * Must be called before the other TalkingData methods, which do nothing until
	 * isInitTalkingData is true.
	 */
	public void InitTalkingData(String appid, String channelld) {
		try {
			Log.d(TAG, "InitTalkingData.");
			TalkingDataGA.init(this, appid, channelld);
			isInitTalkingData = true;
		} catch (Exception e) {
			Log.d(TAG, "TalkingDataGA.init Exception");
		}
	}
	/**
	 * Sends a single key-value pair as the event's parameter map.
	 */
	public void PushTalkingDataEvent(String eventID, String eventKey,String evnetValue) {
		try {
			if (isInitTalkingData) {
				Log.d(TAG, "eventID:" + eventID + "  eventKey:" + eventKey+""+evnetValue);
						Map<String, Object> iMap = new HashMap<String, Object>();
						iMap.put(eventKey, evnetValue);
						TalkingDataGA.onEvent(eventID, iMap);
			}
		} catch (Exception e) {
			Log.d(TAG, "kingDataGA.onEvent Exception");
		}
	}
	public void SetTalkdingDataAccount(String uid) {
		try {
			Log.d(TAG, "SetTalkdingDataAccount. uid:" + uid);
			if (isInitTalkingData) {
				TDGAAccount.setAccount(uid);
			}
		} catch (Exception e) {
			Log.d(TAG, "TalkingDataGA.setAccount Exception");
		}
	}

	/**
	 * Starts AppsFlyer tracking on the UI thread, since Unity calls this method from its own
	 * thread.
	 */
	public void InitThirdPartSDK() {
		runOnUiThread(new Runnable() {
			@Override
					public void run() {
						AppsFlyerLib.getInstance().startTracking(getApplication(), APPFLYERKEY);

			}
		});
		 
	}

	public void GetAppFlyerUID(){
		eventInfo.GetAppFlyerUID();
	}

	public void GetKeyboardHeight() {
		keyboardActivity.GetKeyboardHeight();
	}

	public void GetUUID() {
		fileService.GetUUID();
	}
	public void GetDeviceId() {
		deviceActivity.GetDeviceId();
	}

	/**
	 * TelephonyManager.getImei needs API level 26 or higher and the phone-state permission. It
	 * uses the static instance, not this activity.
	 */
	public String GetIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getImei();
	}

	public void GetSystemSoftware() {
		deviceActivity.GetSystemSoftware();
	}

	public void GetSystemHardware() {
		deviceActivity.GetSystemHardware();
	}

	public void GetTelecomOper() {
		deviceActivity.GetTelecomOper();
	}

	public void GetNetwork() {
		deviceActivity.GetNetwork();
	}

	public void GetDensity() {
		deviceActivity.GetDensity();
	}

	public void GetMac() {
		deviceActivity.GetMac();
	}

	public void GetAdvertisingIdAndTracking() {
		eventInfo.GetAdvertisingIdAndTracking();
	}

	public void OpenSetting(String settingType) {
		settingActivity.OpenSetting(settingType);
	}

	/**
	 * Returns true after sending the first owned sku with its purchase and price fields; any
	 * further owned skus are not reported. Returns false only when nothing is owned.
	 */
	private boolean ProcessOwnedSkus(Inventory inventory) {
		List<String> skuList = inventory.getAllOwnedSkus();
		if (skuList.size() != 0) {
			for (String sku : skuList) {
				Purchase p = inventory.getPurchase(sku);
				String orderId = p.getOrderId();
				String token = p.getToken();
				String packageName = p.getPackageName();
				String developerPayload = p.getDeveloperPayload();
				int purchaseState = p.getPurchaseState();
				String signature = p.getSignature();
				SkuDetails skuDetails = inventory.getSkuDetails(sku);
				String price = skuDetails.getPrice();
				String currency = skuDetails.getPriceCurrencyCode();
				long priceAmountMicros = skuDetails.getPriceAmountMicros();
				String result2unity = GoogleQueryInventorySuccess;
				result2unity += "," + orderId + "," + token + "," + sku + ","
						+ packageName + "," + developerPayload + ","
						+ purchaseState + "," + signature;
				result2unity += "," + price + "," + currency + ","
						+ priceAmountMicros;
				SendToUnityMessage(result2unity);
				return true;
			}
		}
		return false;
	}
	/**
	 * The query runs on the UI thread. An exception thrown at once is sent as code 101, a missing
	 * helper as 102, and later results go to mGotInventoryListener.
	 */
	public void QueryInventory() {
		Log.d(TAG, "Querying inventory.");
		if (mHelper != null) {
			runOnUiThread(new Runnable() {
				@Override
						public void run() {
					//可能仍抛出异常
					try{
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}catch(Exception e){
					SendToUnityMessage(GooglePurchaseExceptional + ",101" + "," + e.toString());
					}
				}
			});
		} else {
			SendToUnityMessage(GooglePurchaseExceptional + ",102");
		}
	}
	/**
	 * Stores the sku statically for mQuerySkuDetailFinishedListener, then queries with details for
	 * just that one sku. Code 201 shows an alert and reports the exception; 202 means there is no
	 * helper.
	 */
	public void QuerySkuDetail(String sku) {
		queryDetailSku = sku;
		final List<String> additionalSkuList = new ArrayList<String>();
		additionalSkuList.add(sku);
		if (mHelper != null) {
		runOnUiThread(new Runnable() {
				@Override
						public void run() {
						try{
							mHelper.queryInventoryAsync(true, additionalSkuList, mQuerySkuDetailFinishedListener);
						} catch (Exception e){
							complain("Error querying inventory.");
							SendToUnityMessage(GooglePurchaseExceptional + ",201" + "," + e.toString());
						}
					}
				});
		} else {
			SendToUnityMessage(GooglePurchaseExceptional + ",202");
		}
	}

	/**
	 * The price arrives as a micros string; for example "990000" becomes 0.99. A bad value gives
	 * 0, which later suppresses the TalkingData charge report. Without a helper nothing is sent to
	 * Unity.
	 */
	public void Pay(String sku, String developerPayload, String priceAmountMicros, String priceCurrencyCode, String purchasePlatform) {
		try{
			_priceAmount = Float.parseFloat(priceAmountMicros) / 1000000;
		}catch(Exception e)	
		{
			_priceAmount = 0;
		}
		_priceCurrencyCode = priceCurrencyCode;
		_purchasePlatform = purchasePlatform;
		if (mHelper != null) {
			try{
				// The result arrives through onActivityResult with RC_REQUEST, which passes it to
				// mHelper.handleActivityResult, and then mPurchaseFinishedListener.
				mHelper.launchPurchaseFlow(this, sku, RC_REQUEST, mPurchaseFinishedListener,
				developerPayload);
			}catch(Exception e){
				SendToUnityMessage(GooglePurchaseExceptional + ",301" + "," + e.toString());
			}
		}
	}
	
	/**
	 * Stores the token and starts an inventory query whose listener, mConsumedListener, performs
	 * the consume. A null helper throws inside the try and is reported as code 401.
	 */
	public void Consume(String purchaseToken) {
		toConsumePurchaseToken = purchaseToken;
		runOnUiThread(new Runnable() {
			@Override
					public void run() {
				//可能仍抛出异常
				try{
					mHelper.queryInventoryAsync(mConsumedListener);
				}catch(Exception e){
					SendToUnityMessage(GooglePurchaseExceptional + ",401");
				}
			}
		});
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		// Called by mPurchaseFinishedListener; returning false there gives code 312.
		String payload = p.getDeveloperPayload();

		/**
		 * TODO:
		 * verify that the developer payload of the purchase is correct. It will be
		 * the same one that you sent when initiating the purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a purchase and
		 * verifying it here might seem like a good approach, but this will fail in
		 * the case where the user purchases an tem on one device and then uses your
		 * app on a different device, because on the other device you will not have
		 * access to the random string you originally generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to another
		 * user.
		 * 
		 * 2. The payload must be such that you can verify it even
		 * when the app wasn't the one who initiated the purchase flow (so that
		 * items purchased by the user on one device work on other devices owned by
		 * the user).
		 * 
		 * Using your own server to store and verify developer payloads across app
		 * installations is recommended.
		 */

		return true;
	}

	/**
	 * Logs an error and shows it in a dialog; used when the sku-detail query throws.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	/**
	 * Must run on the UI thread, as it does when called from QuerySkuDetail's runnable.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// 调用谷歌账号登录回调方法
		super.onActivityResult(requestCode, resultCode, data);
		// Sign-in results are handled here alone. Every other request code goes first to the photo
		// helper and then to the billing helper, which returns true only for the purchase flow it
		// started.
		if (requestCode == RC_SIGN_IN) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			handleSignInResult(result);
		} else {
			takePhotoActivity.onActivityResult(requestCode, resultCode, data);
			// Pass on the activity result to the helper for handling
			if (mHelper != null) {
				if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
					Log.d(TAG, "onActivityResult handled by IABUtil.");
				}
			}
		}
	}

	/**
	 * Opens this app's store page through a market URI; it throws ActivityNotFoundException when
	 * no app can handle that URI.
	 */
	public void GotoMarket() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse("market://details?id="
				+ getPackageName());
		intent.setData(content_url);
		startActivity(intent);
	}

	/**
	 * Tries the store page first and opens url only when no activity handles the market URI. A URI
	 * that cannot be parsed is only printed.
	 */
	public void OpenUrl(String url) {
		try {
			GotoMarket();
		} catch (ActivityNotFoundException e) {
			try {
				Intent intent = Intent.parseUri(url, 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Prints every available locale to standard output, then returns the default locale's country
	 * code, for example "US" for en_US.
	 */
	public String getLocale() {
		Locale[] localeList = Locale.getAvailableLocales();
		for (int i = 0; i < localeList.length; i++) {
			System.out.println(""
					+ localeList[i]
					+ ""
					+ localeList[i].getCountry());
		}
		// 获取Locale Country
		return Locale.getDefault().getCountry();
	}

	/**
	 * Runs only on API 25 (N_MR1) or lower; on newer systems the call does nothing and nothing is
	 * sent back.
	 */
	public void ShowNotification(String pAppName, String pTitle, String pContent, int pDelaySecond, boolean pIsDailyLoop, int notificationId) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1){
			AndroidNotificator.ShowNotification(pAppName, pTitle, pContent, pDelaySecond, pIsDailyLoop, notificationId);
		}
	}

	public void ClearNotifiction() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1){
			AndroidNotificator.ClearNotification();
		}
	}
	/**
	 * Runs only on API 25 or lower. An empty stored registration id starts registration with
	 * projectNumber; otherwise the existing id is sent to Unity.
	 */
	public void RegistrarGCM() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
			Log.v(TAG, "Already registered");
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			final String regId = GCMRegistrar.getRegistrationId(this);
			if (regId.equals("")) {
				GCMRegistrar.register(this, projectNumber);
				Log.v(TAG, "regId = null" + GCMRegistrar.isRegistered(this) +
						GCMRegistrar.getRegistrationId(this));
			} else {
				Log.v(TAG, "Already registered");
				SendToUnityMessage("" + regId);
			}
		}
	}

	/**
	 * Opens webSite with whatever app handles ACTION_VIEW. No handler makes startActivity throw.
	 */
	public void GotoLike(String webSite) {
			Uri uri = Uri.parse(webSite);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
	}

	/**
	 * Saves the path first, so that RequestPermissionsSuccess can pass it to selectPhoto once the
	 * storage permission is granted, whether that happens at once or later.
	 */
	public void TakePhoto(String type, String selectPhotoPath) {
		_SelectPhotoPath = selectPhotoPath;
		RequestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Permission_SelectPhoto_UpIcon);
	}

	/**
	 * Every result goes to the Unity object GameLooper through its RecieveAndroidMessage method,
	 * spelled exactly as Unity must declare it.
	 */
	public void SendToUnityMessage(String Sendmessage) {
		UnityPlayer.UnitySendMessage("GameLooper", "RecieveAndroidMessage",
				Sendmessage);
	}
}
