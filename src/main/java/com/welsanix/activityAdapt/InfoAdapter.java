/*
 * Lists the email addresses or phone numbers of one contact and lets the user pick which one is
 * the default. The constructor loads the record by id and, by InfoType, fetches the contact's
 * email or phone list and the current default. getView binds each value to a row and records that
 * row's radio in listRadios, so that checking one radio can uncheck the others, store the new
 * default on the record and write it back through FavirateUtil. addView builds a standalone row
 * with its radio hidden.
 */
package com.welsanix.activityAdapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanix.R;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.StringsUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends BaseAdapter {

	private Context context;

	private FavirateUtil favirateUtil;

	private LayoutInflater mInflater;

	private List<String> listInfo;

	private FavirateModel favirate;

	/**
	 * Value currently marked as default; each row's value is compared to it to decide which radio
	 * starts checked, and it is replaced when the user checks another.
	 */
	private String defaultValue;

	private InfoType infoType;
	
	/**
	 * Radio buttons indexed by row position, filled by getView and walked by the check listener.
	 */
	private List<RadioButton> listRadios;
	
	public InfoAdapter(Context context, InfoType type, long favirateId) {
		mInflater = LayoutInflater.from(context);
		
		this.context = context;
		this.infoType = type;
		
		favirateUtil = new FavirateUtil(context);
		
		// With an id of 0 or less, or no record found, listInfo stays null and the adapter shows
		// no rows.
		if (favirateId > 0) {
			favirate = favirateUtil.getFavirate(favirateId);
			
			if (favirate != null) {
				if (InfoType.email == type) {
					listInfo = favirateUtil.getListEmails(favirate.getContactId());
					defaultValue = favirate.getDefaultEmail();
				} else {
					listInfo = favirateUtil.getListPhones(favirate.getContactId());
					defaultValue = favirate.getDefaultPhone();
				}
			}
		}
		
		listRadios = new ArrayList<RadioButton>();
	}
	
	@Override
	public int getCount() {
		return listInfo == null ? 0 : listInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return (listInfo == null ? null : listInfo.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Rows have no ids; every position reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String value = listInfo.get(position);
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// The info layout itself is used as the row view
			holder.layoutInfo = (RelativeLayout) mInflater.inflate(R.layout.info, null).findViewById(R.id.layoutInfo);
			convertView = holder.layoutInfo;

			holder.txtViewTitle = (TextView) holder.layoutInfo.findViewById(R.id.txtViewTitle);
			holder.txtViewInfo = (TextView) holder.layoutInfo.findViewById(R.id.txtViewInfo);
			holder.radioDefault = (RadioButton) holder.layoutInfo.findViewById(R.id.radioDefault);

			// The title depends only on infoType, so it is set once when the row is created rather
			// than on each bind.
			if (InfoType.email == infoType) {
				holder.txtViewTitle.setText(context.getString(R.string.email));
			} else if (InfoType.phone == infoType) {
				holder.txtViewTitle.setText(context.getString(R.string.phone));
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The radio's view id is set to the row position so the listener can recover which value
		// was checked; for example, the third row's radio gets id 2, and listInfo.get(2) is its
		// value.
		holder.radioDefault.setId(position);
		
		// A new listener is set on every bind, replacing the one left from the row's previous
		// position.
		holder.radioDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					int position = buttonView.getId();
					String value = listInfo.get(position);
					
					// Checking the radio that already holds the default does nothing, so the
					// setChecked(true) call in getView does not write to storage again.
					if (value != null && !value.equals(defaultValue)) {
						defaultValue = value;
						
						// Each stored radio is set to match the chosen position, which unchecks
						// the old default; the listener calls this causes for unchecked radios
						// stop at the isChecked test.
						for (int i=0; i<listRadios.size(); i++) {
							if (i == position) {
								listRadios.get(i).setChecked(true);
							} else {
								listRadios.get(i).setChecked(false);
							}
						}
						
						FavirateUtil favirateUtil = new FavirateUtil(context);
						
						// Only the field for this adapter's type is changed on the record, and the
						// update call names that field.
						if (InfoType.email == infoType) {
							favirate.setDefaultEmail(value);
							favirateUtil.updateFavirate(favirate, FavirateEnums.UpdateSpecify.defaultEmail);
						} else {
							favirate.setDefaultPhone(value);
							favirateUtil.updateFavirate(favirate, FavirateEnums.UpdateSpecify.defaultPhone);
						}
					}
				}
			} 
		});
		
		// A row bound again replaces the radio it had at its position, so this list keeps one
		// radio for each row.
		if (position < listRadios.size()) {
			listRadios.set(position, holder.radioDefault);
		} else {
			listRadios.add(position, holder.radioDefault);
		}
		holder.txtViewInfo.setText(value);

		// With one value there is nothing to choose, so the radio is hidden; with more than one,
		// the radio of the row matching the default is shown and checked.
		if (listInfo.size() > 1) {
			if (!StringsUtil.isEmpty(defaultValue) && defaultValue.equals(value)) {
				holder.radioDefault.setVisibility(View.VISIBLE);
				holder.radioDefault.setChecked(true);
			}
		} else {
			holder.radioDefault.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Inflates a single info row and adds it to parent, with its radio hidden, for showing a value
	 * outside the list.
	 */
	public View addView(String value, ViewGroup parent) {
		// Inflated against parent for its layout parameters but not attached there; the explicit
		// addView below attaches it.
		View convertView = mInflater.inflate(R.layout.info, parent, false);
		parent.addView(convertView);
		
		ViewHolder holder = new ViewHolder();
		holder.txtViewTitle = (TextView) convertView.findViewById(R.id.txtViewTitle);
		holder.txtViewInfo = (TextView) convertView.findViewById(R.id.txtViewInfo);
		holder.radioDefault = (RadioButton) convertView.findViewById(R.id.radioDefault);

		if (InfoType.email == infoType) {
			holder.txtViewTitle.setText(context.getString(R.string.email));
		} else if (InfoType.phone == infoType) {
			holder.txtViewTitle.setText(context.getString(R.string.phone));
		}
		
		holder.txtViewInfo.setText(value);
		holder.radioDefault.setVisibility(View.GONE);

		return convertView;
	}
	
	public void setListInfo(List<String> listInfo) {
		this.listInfo = listInfo;
	}
	
	public enum InfoType {
		email, phone;
	}

	public final class ViewHolder {
		RelativeLayout layoutInfo;
		TextView txtViewTitle;
		TextView txtViewInfo;
		RadioButton radioDefault;
	}
}
