/*
 * GraphServer answers these requests in memory, not the Facebook servers that the SDK calls.
 */
package com.facebook;

import android.os.Bundle;

/** Stand-in for the Facebook SDK's Graph request, answered by GraphServer on this machine. */
public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	final Session session;
	final String graphPath;
	final Bundle parameters;
	final HttpMethod httpMethod;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public static RequestAsyncTask executeGraphPathRequestAsync(Session session, String graphPath, Callback callback) {
		RequestAsyncTask task = new RequestAsyncTask(new Request(session, graphPath, null, HttpMethod.GET, callback));
		task.execute();
		return task;
	}
}
