/*
 * Supplies the fields that every request form sends: the device id and a version string.
 * Subclasses call transferJSONObject through super, then add their own op name and parameters to
 * the object it returns. The device id is looked up from the telephony service on first use and
 * saved in the application's personal record.
 */
package com.welsanix.operation.form.request;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.welsanix.app.FengxinApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequestForm implements IRequestForm{
	
	/**
	 * getOp returns this field, but subclasses write their op key straight into the JSON instead
	 * of setting it.
	 */
	protected String op;
	
	protected String deviceId;
	
	protected String version;
	
	protected Context context;

	public BaseRequestForm(Context context){
		this.context = context;
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();

		// The lookup runs only while deviceId is null. After that the value is cached in this
		// form, and setDeviceId can supply it in advance to skip the system-service call.
		if (this.deviceId == null) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();

			((FengxinApplication) context.getApplicationContext())
					.getPersonal().setDeviceId(deviceId);
		}
		
		jsonObj.putOpt("deviceId", deviceId);
		// The version sent is always the literal "g1.0"; the version field and its setter do not
		// change it.
		jsonObj.putOpt("version", "g1.0");
		return jsonObj;
	}


	public String getOp() {
		return op;
	}


	public String getDeviceId() {
		return deviceId;
	}


	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}
	
}
