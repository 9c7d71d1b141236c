/*
 * Writes the user's personal record through PersonalAdapter and keeps the copy held by
 * FengxinApplication in step with the database. Both methods cast the application context to
 * FengxinApplication, so any other Application class throws ClassCastException.
 */
package com.welsanix.util;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.PersonalAdapter;
import com.welsanix.database.enums.PersonalEnums;
import com.welsanix.database.model.PersonalModel;

public class PersonalUtil {
	private Context context;
	private PersonalAdapter personalAdapter;

	public PersonalUtil(Context context) {
		this.context = context;
		this.personalAdapter = new PersonalAdapter(context);
	}

	public int updatePersonal(PersonalModel personal,PersonalEnums.UpdateSpecify update ){
		int iUpdate = personalAdapter.update(personal,update);
		// The record is read back from the database rather than taken from the argument, so the
		// cached copy reflects the stored row after a partial update.
		PersonalModel latestPersonal = personalAdapter.getPersonal() ;
		((FengxinApplication)context.getApplicationContext()).setPersonal(latestPersonal) ;
		return iUpdate ;
	}
	public void insertPersonal(PersonalModel personal){
		personalAdapter.insert(personal);
		((FengxinApplication)context.getApplicationContext()).setNoPersonalRecord(false);
		((FengxinApplication)context.getApplicationContext()).setPersonal(personal);
	}
}
