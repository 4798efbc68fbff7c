package com.facebook;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Facebook's sign-in and Graph servers, kept in memory on this machine. It hands out
 * the access tokens, keeps the signed-in user's feed and the requests sent to friends, and
 * answers the Graph paths that the game calls. The friends are those that whoever drives it adds.
 */
public final class GraphServer {
	public static final List<String> friends = new ArrayList<String>();
	public static final List<Bundle> feed = new ArrayList<Bundle>();
	public static final List<Bundle> requests = new ArrayList<Bundle>();

	private static final Set<String> accessTokens = new HashSet<String>();
	private static int requestCount;

	private GraphServer() {
	}

	static synchronized String newAccessToken() {
		String token = UUID.randomUUID().toString();
		accessTokens.add(token);
		return token;
	}

	static synchronized Response answer(Request request) {
		Uri uri = Uri.parse(request.graphPath);
		String path = uri.getPath().replaceAll("^/+|/+$", "");
		try {
			if (request.httpMethod == HttpMethod.POST && path.equals("me/feed")) {
				Session session = request.session;
				if (session == null || !session.isOpened() || !accessTokens.contains(session.getAccessToken())
						|| !session.getPermissions().contains("publish_actions")) {
					return error("(#200) The user hasn't authorized the application to perform this action");
				}
				String id = "post_" + (feed.size() + 1);
				Bundle post = new Bundle(request.parameters);
				post.putString("id", id);
				feed.add(post);
				return new Response(new JSONObject().put("id", id), null);
			}
			if (request.httpMethod == HttpMethod.GET && path.equals("me/friends")) {
				if (!accessTokens.contains(uri.getQueryParameter("access_token"))) {
					return error("Invalid OAuth access token.");
				}
				String limit = uri.getQueryParameter("limit");
				int count = Math.min(friends.size(), limit == null ? friends.size() : Integer.parseInt(limit));
				JSONArray data = new JSONArray();
				for (String friend : friends.subList(0, count)) {
					data.put(new JSONObject().put("id", friend));
				}
				return new Response(new JSONObject().put("data", data), null);
			}
		} catch (JSONException e) {
			return error(e.getMessage());
		}
		return error("Unknown path components: /" + path);
	}

	/** Records an app request from the requests dialog to each of the comma-separated ids, and gives its id. */
	public static synchronized String sendRequest(String message, String to) {
		String id = "request_" + (++requestCount);
		for (String friend : to.split(",")) {
			if (friend.length() > 0) {
				Bundle request = new Bundle();
				request.putString("request", id);
				request.putString("to", friend);
				request.putString("message", message);
				requests.add(request);
			}
		}
		return id;
	}

	private static Response error(String message) {
		return new Response(null, new FacebookRequestError(message));
	}
}
