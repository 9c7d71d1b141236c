package com.welsanix.database;

import android.provider.ContactsContract;

import com.welsanix.app.FengxinApplication;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import phone.ContactsProvider;

/**
 * Before each test: the phone's contacts provider (the stand-in). After it: stops the application's
 * timers and drops the shared database connection, which DbAdapter keeps in static fields that
 * outlive a Robolectric test.
 */
public class AppReset extends ExternalResource {
	public ContactsProvider contacts;

	@Override
	protected void before() {
		contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	@Override
	protected void after() {
		((FengxinApplication) RuntimeEnvironment.getApplication()).onTerminate();
		if (DbAdapter.mDb != null) {
			DbAdapter.mDbHelper.close();
		}
		DbAdapter.mDb = null;
		DbAdapter.mDbHelper = null;
	}
}
