/*
 * Sends one request by HTTP POST and returns the whole response body as a UTF-8 string. post picks
 * the target URL and chooses a url-encoded form or a multipart body, depending on whether the
 * request uploads a file. It writes the op and JSON fields, then reads the reply to the end.
 * writeField and readPart build the multipart pieces. The file piece is a single slice, so a
 * longer file takes repeated calls with an advancing start offset.
 */
package com.welsanix.http;

import com.welsanix.constants.Constants;
import com.welsanix.request.IRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 发送请求：op与JSON请求数据以表单提交；上传文件时以multipart提交，并带上文件从开始脚标起的一段（至多100K）。
 * 系统属性welsanix.server（如http://127.0.0.1:8080）设置时，请求发往该服务器，路径不变。
 */
public class HttpConnector {
	public static final String SERVER_PROPERTY = "welsanix.server";

	private static final String BOUNDARY = "----welsanixBoundary";

	public static String post(IRequest request) throws IOException {
		URL url = new URL(request.getUrl());
		// Only scheme, host and port change: getFile keeps the path and query of the request URL
		// and appends them to the property value, so a trailing slash in the property would
		// produce a double slash.
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null && server.length() > 0) {
			url = new URL(server + url.getFile());
		}
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(Constants.HTTPCONNECT_TIMEOUT);
		conn.setReadTimeout(Constants.HTTPCONNECT_TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try {
			DataOutputStream out;
			// Multipart order is the op field, the request JSON, the file part, and then the
			// closing boundary with its trailing dashes.
			if (request.isUploadFile()) {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				out = new DataOutputStream(conn.getOutputStream());
				writeField(out, Constants.HTTPPOST_PARAMKEY_OPERATION, request.getOperation());
				writeField(out, Constants.HTTPPOST_PARAMKEY_XMLREQUEST, request.getRequestInfo());
				// The file name goes into the header as given, and the file bytes follow raw, with
				// no encoding.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
						+ request.getUploadFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// Only the slice starting at getUploadFileStart is sent in this request.
				out.write(readPart(request.getUploadFile(), request.getUploadFileStart()));
				out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				out = new DataOutputStream(conn.getOutputStream());
				out.write((Constants.HTTPPOST_PARAMKEY_OPERATION + "=" + URLEncoder.encode(request.getOperation(), "UTF-8")
						+ "&" + Constants.HTTPPOST_PARAMKEY_XMLREQUEST + "="
						+ URLEncoder.encode(request.getRequestInfo(), "UTF-8")).getBytes("UTF-8"));
			}
			// The body must be flushed and closed before getInputStream, which completes the
			// request and throws IOException on an error status, so a failing server surfaces as
			// an exception rather than as a body.
			out.flush();
			out.close();

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				body.write(buffer, 0, length);
			}
			in.close();
			// The body is decoded only after it has all been read, so a multibyte UTF-8 character
			// split across two 4096-byte reads stays intact.
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on any exception, so every call releases its connection.
			conn.disconnect();
		}
	}

	private static void writeField(DataOutputStream out, String name, String value) throws IOException {
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
				+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
		// The value must be non-null, since getBytes on null throws NullPointerException.
		out.write(value.getBytes("UTF-8"));
		out.write("\r\n".getBytes("UTF-8"));
	}

	/** 文件从start起的一段，至多UPLOADDOWNLOADSIZE_PERCONNECT字节 */
	private static byte[] readPart(String path, int start) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		try {
			// Clamped at zero so that a start at or past the end yields an empty part rather than
			// a negative array size; for example, a 250,000-byte file read from 200,000 leaves
			// 50,000 bytes.
			long left = Math.max(0, file.length() - start);
			// Taking the minimum with the per-connection limit keeps the array within that limit,
			// so the int cast cannot overflow while the limit fits in an int.
			byte[] part = new byte[(int) Math.min(left, Constants.UPLOADDOWNLOADSIZE_PERCONNECT)];
			file.seek(start);
			// readFully needs exactly part.length bytes, and that size was derived from the length
			// just read.
			file.readFully(part);
			return part;
		} finally {
			file.close();
		}
	}
}
