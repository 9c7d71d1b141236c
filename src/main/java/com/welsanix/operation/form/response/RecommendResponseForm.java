/*
 * Parses a recommendation reply into RecommendUser objects. Each one holds the user's own uuid,
 * name, email and phone together with the local contact's name, email and phone.
 */
package com.welsanix.operation.form.response;

import com.welsanix.model.RecommendUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendResponseForm extends BaseResponseForm {

	private List<RecommendUser> recommendList;
	public RecommendResponseForm(String response) throws JSONException {
		super(response);
		JSONArray arrayRecommend = jsonResponse.optJSONArray("recommendList");
		// The list is always created, so a reply without "recommendList" gives an empty list, not
		// null.
		recommendList = new ArrayList<RecommendUser>();
		if(arrayRecommend != null)
		for(int i=0;i<arrayRecommend.length();i++){
			JSONObject jsonRecommend = arrayRecommend.getJSONObject(i);
			RecommendUser recommend = new RecommendUser();
			recommend.setUsername(jsonRecommend.optString("username"));
			recommend.setUuid(jsonRecommend.optString("uuid"));
			recommend.setEmail(jsonRecommend.optString("email"));
			recommend.setPhone(jsonRecommend.optString("mobilePhone"));
			// The "loc"-prefixed keys fill the local fields, while the plain "username", "email"
			// and "mobilePhone" keys fill the user's own fields.
			recommend.setLocEmail(jsonRecommend.optString("locEmail"));
			recommend.setLocPhone(jsonRecommend.optString("locMobilePhone"));
			recommend.setLocUsername(jsonRecommend.optString("locUsername"));
			recommendList.add(recommend);
		}

	}
	public List<RecommendUser> getRecommendList() {
		return recommendList;
	}



}
