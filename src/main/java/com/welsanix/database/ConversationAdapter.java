/*
 * Stores and reads chat message rows of the "conversation" table through the connection that
 * DbAdapter shares among adapters. insert writes every column but _id, while get and search map
 * rows back into ConversationModel through convertConversation, which reads columns by position.
 * update, updateGroup, search and delete choose their columns or WHERE clause from an enum value
 * passed in. For update, updateGroup and delete, a value with no branch returns -1 without
 * touching any row.
 */
package com.welsanix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationAdapter extends DbAdapter {

	public ConversationAdapter(Context context) {
		super(context);
	}
	
	/**
	 * 查询一条ConversationModel
	 * @param id
	 * @return
	 */
	public ConversationModel get(long id) {
		String sql = "SELECT * FROM conversation WHERE _id = "
				+ id;

		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor == null) {
			return null;
		}

		// An unknown id closes the cursor and returns null; otherwise the single row is converted
		// before the cursor is closed.
		mCursor.moveToFirst();
		if (mCursor.getCount() == 0) {
			mCursor.close();
			return null;
		}
		ConversationModel conversation = convertConversation(mCursor);
		mCursor.close();
		return conversation;
	}

	/**
	 * 插入一条会话
	 * @param conversation
	 * @return 返回id
	 */
	public long insert(ConversationModel conversation) {
		// Every column but _id is written from the model, and the model's compress file goes into
		// upCompressFile. Returns the new row id, or -1 on failure.
		ContentValues initialValues = new ContentValues();
		initialValues.put("msgId", conversation.getMsgId());
		initialValues.put("favirateId", conversation.getFavirateId());
		initialValues.put("transferType", conversation.getTransferType());
		initialValues.put("sendType", conversation.getSendType());
		initialValues.put("msgType", conversation.getMsgType());
		initialValues.put("content", conversation.getContent());
		initialValues.put("filePath", conversation.getFilePath());
		initialValues.put("thumbPath", conversation.getThumbPath());
		initialValues.put("fileSize", conversation.getFileSize());
		initialValues.put("fileUrl", conversation.getFileUrl());
		
		initialValues.put("thumbUrl", conversation.getThumbUrl());
		initialValues.put("time", conversation.getTime());
		initialValues.put("status", conversation.getStatus());
		initialValues.put("readed", conversation.getReaded());
		initialValues.put("currentProcessNum", conversation.getCurrentProcessNum());

		initialValues.put("totalProcessNum", conversation.getTotalProcessNum());
		initialValues.put("toAddress", conversation.getToAddress());
		initialValues.put("forwardId", conversation.getForwardId());
		initialValues.put("upCompressFile", conversation.getCompressFile());
		initialValues.put("compressRate", conversation.getCompressRate());

		return mDb.insert("conversation", null, initialValues);
	}

	/**
	 * 将会话数据中的favirateId由deleteFavirateId改为updateFavirateId
	 * @param updateFavirateId
	 * @param deleteFavirateId
	 * @return
	 */
	public int update(long updateFavirateId, long deleteFavirateId) {
		// Moves every message of one contact id to another; for example, update(4, 9) rewrites all
		// rows with favirateId 9 to 4. The result is how many rows moved.
		ContentValues args = new ContentValues();
		args.put("favirateId", updateFavirateId);

		return mDb.update("conversation", args, "favirateId="
				+ deleteFavirateId, null);
	}


	/**
	 * 更新一条会话
	 * @param conversation
	 * @param update
	 * @return
	 */
	public int update(ConversationModel conversation, ConversationEnums.UpdateSpecify update) {
		// Each enum value writes its own set of columns, and most branches target one row by the
		// model's id. A value with no branch leaves args unused and updates stays -1.
		ContentValues args = new ContentValues();
		int updates = -1;
		// 发送消息，服务器返回的值
		if (update == ConversationEnums.UpdateSpecify.upServerId) {
			// Writes only msgId and sendType for the row, and the other columns keep their stored
			// values.
			args.put("msgId", conversation.getMsgId());
			args.put("sendType", conversation.getSendType());
			updates = mDb.update("conversation", args, "_id="
					+ conversation.getId(), null);
		}
		else if (update == ConversationEnums.UpdateSpecify.lastProcess) {
			
			args.put("msgId", conversation.getMsgId());

			args.put("status", conversation.getStatus());
			updates = mDb.update("conversation", args,
					"_id=" + conversation.getId(), null);
		} 
		else if (update == ConversationEnums.UpdateSpecify.upPrcoessNum) {
			// Zero counts and a null or empty fileUrl or filePath are left out, so a progress call
			// that lacks them keeps the stored values; status and msgId are always written.
			if(conversation.getCurrentProcessNum() != 0)
				args.put("currentProcessNum", conversation.getCurrentProcessNum());
			if(conversation.getTotalProcessNum() != 0)
				args.put("totalProcessNum", conversation.getTotalProcessNum());

			args.put("status", conversation.getStatus());
			args.put("msgId", conversation.getMsgId());
			if(conversation.getFileUrl() != null && !"".equals(conversation.getFileUrl())) //存储fileUrl
				args.put("fileUrl", conversation.getFileUrl());
			if(conversation.getFilePath() != null && !"".equals(conversation.getFilePath())) //存储filePath
				args.put("filePath", conversation.getFilePath());
			updates = mDb.update("conversation", args,
					"_id=" + conversation.getId(), null);
		} else if (update == ConversationEnums.UpdateSpecify.status) {
			args.put("status", conversation.getStatus());
			updates = mDb.update("conversation", args,
					"_id=" + conversation.getId(), null);
		} else if (update == ConversationEnums.UpdateSpecify.txtContentSent) {
			args.put("msgId", conversation.getMsgId());
			// Besides id, status and send type, this branch also records the time.
			args.put("time", conversation.getTime());
			args.put("status", conversation.getStatus());
			args.put("sendType", conversation.getSendType());
			updates = mDb.update("conversation", args,
					"_id=" + conversation.getId(), null);
		} else if (update == ConversationEnums.UpdateSpecify.thumbGenerated) {
			args.put("status", conversation.getStatus());
			args.put("thumbPath", conversation.getThumbPath());
			updates = mDb.update("conversation", args,
					"_id=" + conversation.getId(), null);
		}
		else if(update == ConversationEnums.UpdateSpecify.dealWithWrongStatus)
		{
			// This branch ignores the model: every row still in the doing status, across all
			// contacts, is set to fail.
			args.put("status", ConversationEnums.Status.fail.getValue());
			updates = mDb.update("conversation", args,
					"status=" + ConversationEnums.Status.doing.getValue(), null);
		}
		else if (update == ConversationEnums.UpdateSpecify.dealWithWrongThumbStatus) {
			args.put("status", ConversationEnums.Status.thumbfail.getValue());
			// In the same way, every row in prepareReceiving becomes thumbfail, whatever the model
			// holds.
			updates = mDb.update("conversation", args,	"status=" + ConversationEnums.Status.prepareReceiving.getValue(), null);
		}
		else if (update == ConversationEnums.UpdateSpecify.read) { //已读
			args.put("readed", conversation.getReaded());
			updates = mDb.update("conversation", args,
					"_id=" + conversation.getId(), null);
		}
		else if (update == ConversationEnums.UpdateSpecify.compressFile) {
			// Stores the compressed upload file path together with totalProcessNum.
			args.put("totalProcessNum", conversation.getTotalProcessNum());
			args.put("upCompressFile", conversation.getCompressFile());
			updates = mDb.update("conversation", args,
					"_id=" + conversation.getId(), null);
		}
		return updates;
	}
	
	/**
	 * 修改群组会话
	 * @param conversation
	 * @param conversationIds
	 * @param update
	 * @return
	 */
	public int updateGroup(ConversationModel conversation, String conversationIds,
			ConversationEnums.UpdateSpecify update) {
		// Only groupStatus writes anything: status always, and time only when it is non-null, so a
		// null time keeps each row's stored time.
		ContentValues args = new ContentValues();
		// 更新一组会话的状态
		if(update == ConversationEnums.UpdateSpecify.groupStatus) {
			args.put("status", conversation.getStatus());
			if(conversation.getTime() != null)
				args.put("time", conversation.getTime());
		}
			
		// A value not handled above has nothing to write: it changes nothing and returns -1.
		if(args.size() == 0)
			return -1;
		// Rows are chosen by the comma-separated conversationIds, each bound to a "?" inside
		// "_id in (...)".
		String[] ids = conversationIds.split(",");
		// For "3,7,9" the clause becomes "_id in (?,?,?)" with the three ids as arguments, and the
		// result is the number of rows changed.
		return mDb.update("conversation", args, "_id in (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")", ids);
	}

	/**
	 * 查找会话
	 * @param conversation
	 * @param search
	 * @return
	 */
	public List<ConversationModel> search(ConversationModel conversation, ConversationEnums.SearchSpecify search) {
		StringBuffer sql = new StringBuffer();
		// Pages hold 20 rows, newest first. Page 3 gives an offset of (3-1)*20 = 40, so "LIMIT
		// 40,20" returns the 41st to 60th newest messages of that contact.
		if (search == ConversationEnums.SearchSpecify.allMessages) {
			sql.append("SELECT * FROM ").append("conversation");
			sql.append(" WHERE ").append("favirateId").append("=").append(
					conversation.getFavirateId()).append(" ORDER BY ").append("_id")
					.append(" DESC ").append(" LIMIT ").append(
							(conversation.getPage() - 1) * 20).append(",")
							.append(20);
		} else if (search == ConversationEnums.SearchSpecify.lastSms) { //寻找最后一条短信
			sql.append("SELECT * FROM ").append("conversation");
			// Searches across all contacts for the newest row whose msgType is sms.
			sql.append(" WHERE ").append("msgType").append("=").append(ConversationEnums.MessageType.sms.getValue());
			sql.append(" ORDER BY _id DESC LIMIT 1");
		}  else if (search == ConversationEnums.SearchSpecify.onePageAfterId) { //根据最后一条消息的ID取下一页信息
			sql.append("SELECT * FROM ").append("conversation");
			sql.append(" WHERE ").append("favirateId").append("=").append(conversation.getFavirateId());
			// Pages by id: with id 120 the query returns up to five rows with _id below 120,
			// newest first. An id of 0 or less starts from the newest message.
			if(conversation.getId() > 0)
				sql.append(" AND ").append("_id < " + conversation.getId());
			sql.append(" ORDER BY ").append("_id").append(" DESC ").append(" LIMIT ").append(5);
		}
		Cursor mCursor = null;
		mCursor = mDb.rawQuery(sql.toString(), null);

		// An empty result gives an empty list rather than null.
		if (mCursor != null)
		{
			List<ConversationModel> listConversations = new ArrayList<ConversationModel>();
			while (mCursor.moveToNext())
				listConversations.add(convertConversation(mCursor));
			mCursor.close();
			return listConversations;
		} else
			return null;
	}

	/**
	 * 删除指定会话
	 * @param conversation
	 * @param delete
	 * @return 删除的行数
	 */
	public int delete(ConversationModel conversation, ConversationEnums.DeleteSpecify delete) {
		int deletes = -1;
		StringBuffer whereClause = new StringBuffer();
		// byFavirate removes all messages of that contact and byId removes one row. Any other
		// value leaves the clause empty, so nothing is deleted and -1 is returned.
		if (delete == ConversationEnums.DeleteSpecify.byFavirate) {
			whereClause.append("favirateId").append("=").append(
					conversation.getFavirateId());
		} else if (delete == ConversationEnums.DeleteSpecify.byId) {
			whereClause.append("_id").append("=").append(
					conversation.getId());
		}
		if (!"".equals(whereClause.toString())) {
			deletes = mDb.delete("conversation", whereClause.toString(), null);
		}
		return deletes;
	}

	private ConversationModel convertConversation(Cursor cursor) {
		ConversationModel conversation = new ConversationModel();
		int index = 0;
		// Columns are read by position 0 to 20, in the order of the conversation CREATE TABLE in
		// DbAdapter. Adding or reordering a column there shifts every index after it.
		conversation.setId(cursor.getInt(index));
		// msgId, fileSize and forwardId are read as long, and the other numbers as int.
		conversation.setMsgId(cursor.getLong(++index));
		conversation.setFavirateId(cursor.getInt(++index));
		conversation.setTransferType(cursor.getInt(++index));
		conversation.setSendType(cursor.getInt(++index));
		conversation.setMsgType(cursor.getInt(++index));
		conversation.setContent(cursor.getString(++index));
		conversation.setFilePath(cursor.getString(++index));
		conversation.setThumbPath(cursor.getString(++index));
		conversation.setFileSize(cursor.getLong(++index));
		conversation.setFileUrl(cursor.getString(++index));
		conversation.setThumbUrl(cursor.getString(++index));
		conversation.setTime(cursor.getString(++index));
		conversation.setStatus(cursor.getInt(++index));
		conversation.setReaded(cursor.getInt(++index));
		conversation.setCurrentProcessNum(cursor.getInt(++index));
		conversation.setTotalProcessNum(cursor.getInt(++index));
		conversation.setToAddress(cursor.getString(++index));
		conversation.setForwardId(cursor.getLong(++index));
		conversation.setCompressFile(cursor.getString(++index));
		conversation.setCompressRate(cursor.getInt(++index));
		return conversation;
	}
}
