/*
 * Template for an operation that builds a request form, posts it as JSON and dispatches the reply
 * by its status. doSomethingExpensive resets state and runs the subclass's pre-step. It then runs
 * httpOperation and maps each exception type to a client error code. It calls doFinal after
 * success or after any caught exception. OnceHttpOp is one round: generateRequest, postRequest,
 * then parsing and routing to the OK or failure handler. A subclass may set doNotPost in
 * doBeforePostRequest to skip the network step entirely.
 */
package com.welsanix.operation;

import android.content.Context;
import android.util.Log;

import com.welsanix.constants.OperationConstants;
import com.welsanix.handle.EventHandler;
import com.welsanix.http.HttpConnector;
import com.welsanix.operation.form.request.BaseRequestForm;
import com.welsanix.operation.form.response.BaseResponseForm;
import com.welsanix.request.IRequest;
import com.welsanix.request.json.JsonRequest;
import com.welsanix.util.ServerErrors;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public abstract class HttpPostOperation extends Operation {

	protected BaseRequestForm requestForm;
	protected BaseResponseForm responseForm;
	protected String response;
	protected IRequest request;
	/**
	 * Reset by initParam on each run; set by a subclass or by a null request form.
	 */
	protected boolean doNotPost;

	private String postFilePath;
	/**
	 * initParam resets this to false at the start of every run, so setPostFilePath only takes
	 * effect when called after that, such as in doBeforePostRequest or generateRequestForm.
	 */
	private boolean postFile = false;

	public HttpPostOperation(Context context, EventHandler mHandler) {
		super(context, mHandler);
	}

	protected abstract void doBeforePostRequest();
	
	protected abstract void generateRequestForm(); //实例化请求requestForm

	protected abstract void generateResponseForm(); //对接收到的response分析

	protected abstract void dealWithOKResponse();

	protected abstract void doFinal();

	protected void doSomethingExpensive() {
		try {
			initParam();
			doBeforePostRequest();
			if(!doNotPost){
				httpOperation();
			}
		} catch (UnknownHostException e) {
			errorCode = OperationConstants.CLIENT_ERROR_UNKNOWHOST;
			Log.e("HTTPOST", e.getMessage(), e);
		} catch (SocketTimeoutException e) {
			errorCode = OperationConstants.CLIENT_ERROR_SOCKETTIMEOUT;
			Log.e("HTTPOST", e.getMessage(), e);
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = OperationConstants.CLIENT_ERROR_IOEXCEPTION;
			Log.e("HTTPOST", e.getMessage(), e);
			e.printStackTrace();
		} catch (Exception e) {
			errorCode = OperationConstants.CLIENT_ERROR_OTHEREXCEPTION;
			Log.e("HTTPOST", e.getMessage(), e);
			e.printStackTrace();
		}
		doFinal();
	}

	protected void initParam() {
		errorCode = ORIGINAL_ERRORCODE;
		postFile = false;
		doNotPost = false;
	}

	protected void httpOperation() throws UnknownHostException,
			SocketTimeoutException, IOException {
		OnceHttpOp();
	}

	protected final void OnceHttpOp() throws UnknownHostException,
			SocketTimeoutException, IOException {
		// A null request form sets doNotPost, so nothing is posted or parsed; an empty reply is
		// not parsed either.
		generateRequest();
		if (!doNotPost) {
			postRequest();
			if (response != null && !"".equals(response)) {
				doAfterResponse();
			}
		}
	}

	protected void dealWithFailureResponse(){
		// Maps the server's error string to a local code only when the status is FAILURE and the
		// string is non-empty; otherwise errorCode is left unchanged.
		if (responseForm != null && responseForm.getStatus().equals("FAILURE")) {
			String responseError = responseForm.getErrorCode();
			if (responseError != null && !"".equals(responseError)) {
				errorCode = ServerErrors.getErrorCode(responseError);
			}
		}
	}
	protected final void generateRequest() {
		generateRequestForm();
		if (requestForm == null) {
			doNotPost = true;
		} else {
			try {
				request = new JsonRequest(requestForm);
			} catch (JSONException e) {
				return;
			}
		}
	}

	protected final void postRequest() throws UnknownHostException,
			SocketTimeoutException, IOException {
		if (!doNotPost) {
			// generateRequest builds request as a JsonRequest, which these casts rely on.
			if (postFile) {
				((JsonRequest) request).setIsUploadFile(true);
				((JsonRequest) request).setUploadFile(postFilePath);
			}
			response = HttpConnector.post(request);

			// An empty reply sets CLIENT_ERROR_CONECTSERVERFAIL and is left unparsed.
			if (response == null || "".equals(response)) {
				errorCode = OperationConstants.CLIENT_ERROR_CONECTSERVERFAIL;
			}
		}
	}

	private final void doAfterResponse() {
		// A reply that does not parse leaves no form, not the last reply's.
		responseForm = null;
		generateResponseForm();

		if (responseForm == null) {
			return;
		}
		// 当状态码返回OK时处理页面：
		if ("OK".equals(responseForm.getStatus())) {
			dealWithOKResponse();
		} else if ("FAILURE".equals(responseForm.getStatus())) {
			dealWithFailureResponse();
		}
	}

	public BaseResponseForm getResponse() {
		return responseForm;
	}

	protected void setPostFilePath(String postFilePath) {
		this.postFilePath = postFilePath;
		postFile = true;
	}
}
