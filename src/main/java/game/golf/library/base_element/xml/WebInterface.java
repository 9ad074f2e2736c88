/*
 * Wraps each exchange with the tournament web server as a static method. Writes go out as
 * form-encoded POSTs through a one-off Apache HttpClient, and reads fetch XML with query
 * parameters in the URL, parsed by QuickXMLReader or PlayerScorecardXMLReader. Most calls take the
 * user, course and tournament ids from TournamentStorageSingleton. Several write results back into
 * it, so later calls send whatever ids were last stored there, for example by
 * findAndSetPlayNowTournamentUrl. Exceptions are caught and printed, and the caller gets a
 * sentinel instead: -1, false, null, an empty map or a fallback string.
 */
package game.golf.library.base_element.xml;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;

import com.android.vending.licensing.R;

import game.golf.control.TournamentStorageSingleton;
import game.golf.model.tournament_managers.TourneyScorecardInfo;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Stores and returns pointers to web pages where relevant data can be scraped.
 */
public class WebInterface {
	/**
	 * POST endpoints; the parameters go in the request body, built from name/value pairs.
	 */
	public static final String SUBMIT_USER_URL = "http://www.golf-tour.example/minigolf/interactions/add_user.php";
	public static final String UPDATE_USER_URL = "http://www.golf-tour.example/minigolf/interactions/update_user.php";
	public static final String TOURNEY_SIGN_UP_URL = "http://www.golf-tour.example/minigolf/interactions/tournament_signup.php";
	public static final String SUBMIT_COURSE_SCORE_URL = "http://www.golf-tour.example/minigolf/interactions/add_score.php";

	/**
	 * Endpoints read as XML, with parameters appended to the URL as a query string.
	 */
	public static final String FIND_PLAY_NOW_URL = "http://www.golf-tour.example/minigolf/pages/xml_play_today.php";
	public static final String IS_BETA_VALID_URL = "http://www.golf-tour.example/minigolf/pages/xml_beta_expiration.php";
	public static final String GET_CURRENT_RANK_URL = "http://www.golf-tour.example/minigolf/pages/xml_get_estimated_rank.php";
	public static final String GET_PLAYER_SCORECARD_URL = "http://www.golf-tour.example/minigolf/pages/xml_user_tournament_scorecard.php";

	public static final String GET_LATEST_NEWS_URL = "http://www.golf-tour.example/minigolf/pages/xml_latest_news.php";

	/**
	 * MAP_KEY_RANK and MAP_KEY_TOTAL key the map returned by getCurrentRankingEstimate;
	 * MAP_KEY_NEWS is instead the field read from the "text" element in getLatestNews.
	 */
	public static final String MAP_KEY_RANK = "rank";
	public static final String MAP_KEY_TOTAL = "total";
	public static final String MAP_KEY_NEWS = "news";

	/**
	 * Field names inside the "rank" XML element; getCurrentRankingEstimate renames them to the
	 * MAP_KEY_ names.
	 */
	public static final String XML_KEY_RANK = "estimate";
	public static final String XML_KEY_TOTAL = "players";

	/**
	 * Sends the stored user id with the edited details, plus a position when asked. The result
	 * comes from the singleton, not the server reply, so any completed POST returns the stored id;
	 * any exception returns -1.
	 */
	public static long updateUserInformation(Context ctx, String name, String email, String phoneNumber, boolean sendPosition, boolean sendPicture) {
		try {
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(UPDATE_USER_URL);

			// this is the data to send
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// The uid is what tells the server which existing account to change;
			// submitUserInformation sends none.
			long user_id = TournamentStorageSingleton.Instance().mTournamentUserId;
			nameValuePairs.add(new BasicNameValuePair("uid", Long.toString(user_id)));
			nameValuePairs.add(new BasicNameValuePair("name", name));
			nameValuePairs.add(new BasicNameValuePair("number", phoneNumber));

			String lat = "0";
			String lon = "0";
			// Uses the last fix from the network provider. A missing provider or no fix yet (null
			// Location, so NullPointerException on getLatitude) falls back to "0","0" instead of
			// aborting the update.
			if (sendPosition) {
				try {
					LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

					LocationProvider locationProvider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);

					Location loc = locationManager.getLastKnownLocation(locationProvider.getName());
					lat = String.valueOf(loc.getLatitude());
					lon = String.valueOf(loc.getLongitude());
				} catch (Exception e) {
					lat = "0";
					lon = "0";
				}
			}
			nameValuePairs.add(new BasicNameValuePair("latitude", lat));
			nameValuePairs.add(new BasicNameValuePair("longitude", lon));
			nameValuePairs.add(new BasicNameValuePair("email", email));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			// The body is consumed so the connection can be released before the manager is shut
			// down.
			if (response.getEntity() != null)
				response.getEntity().consumeContent();
			httpclient.getConnectionManager().shutdown();

			return user_id;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Registers a new user with the same fields as the update, minus uid. The new id is the
	 * response body parsed as a long; a body that is not a number throws NumberFormatException and
	 * yields -1.
	 */
	public static long submitUserInformation(Context ctx, String name, String email, String phoneNumber, boolean sendPosition, boolean sendPicture) {
		try {
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(SUBMIT_USER_URL);

			// this is the data to send
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("name", name));
			nameValuePairs.add(new BasicNameValuePair("number", phoneNumber));

			String lat = "0";
			String lon = "0";
			if (sendPosition) {
				try {
					LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

					LocationProvider locationProvider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);

					Location loc = locationManager.getLastKnownLocation(locationProvider.getName());
					lat = String.valueOf(loc.getLatitude());
					lon = String.valueOf(loc.getLongitude());
				} catch (Exception e) {
					lat = "0";
					lon = "0";
				}
			}
			nameValuePairs.add(new BasicNameValuePair("latitude", lat));
			nameValuePairs.add(new BasicNameValuePair("longitude", lon));
			nameValuePairs.add(new BasicNameValuePair("email", email));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			String returnStr = EntityUtils.toString(response.getEntity());

			return Long.parseLong(returnStr);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Posts a full round for the stored user and course. On a reply, it marks today as played and
	 * stores the place the server returns, then returns 1.
	 */
	public static int submitCourseScore(int score, String scoreString) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(SUBMIT_COURSE_SCORE_URL);

			// this is the data to send
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			long userId = TournamentStorageSingleton.Instance().mTournamentUserId;
			int courseId = TournamentStorageSingleton.Instance().mTournamentCourseId;
			nameValuePairs.add(new BasicNameValuePair("uid", Long.toString(userId)));
			nameValuePairs.add(new BasicNameValuePair("cid", Integer.toString(courseId)));
			nameValuePairs.add(new BasicNameValuePair("score", Integer.toString(score)));
			nameValuePairs.add(new BasicNameValuePair("scorestr", scoreString));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			String returnStr = EntityUtils.toString(response.getEntity());
			// Set before the reply is parsed, so a non-numeric reply still leaves the flag true
			// even though the method returns -1.
			TournamentStorageSingleton.Instance().mIAlreadyPlayedToday = true;

			TournamentStorageSingleton.Instance().mUserPlace = Integer.parseInt(returnStr);

			return 1;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Scores a partial round as 18 holes, padding missing holes. Entries beyond the eighteenth are
	 * ignored.
	 */
	public static int submitIncompleteCourseScore(int[] scores) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(SUBMIT_COURSE_SCORE_URL);

			// this is the data to send
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			long userId = TournamentStorageSingleton.Instance().mTournamentUserId;
			int courseId = TournamentStorageSingleton.Instance().mTournamentCourseId;

			// holes that were not played count as 15 strokes
			int score = 0;
			String scoreString = "";
			// Example: scores {3,4,2} gives score 3+4+2+15*15 = 234, and a scoreString of "342"
			// followed by fifteen "f". Each hole is one hex digit only while its count is below
			// 16.
			for (int i = 0; i < 18; ++i) {
				if (scores.length > i) {
					score += scores[i];
					scoreString += Integer.toHexString(scores[i]);
				} else {
					score += 15;
					scoreString += Integer.toHexString(15);
				}
			}

			nameValuePairs.add(new BasicNameValuePair("uid", Long.toString(userId)));
			nameValuePairs.add(new BasicNameValuePair("cid", Integer.toString(courseId)));
			nameValuePairs.add(new BasicNameValuePair("score", Integer.toString(score)));
			nameValuePairs.add(new BasicNameValuePair("scorestr", scoreString));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			String returnStr = EntityUtils.toString(response.getEntity());
			TournamentStorageSingleton.Instance().mIAlreadyPlayedToday = true;

			TournamentStorageSingleton.Instance().mUserPlace = Integer.parseInt(returnStr);

			return 1;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * The reply is parsed as an int. Negative means refused (false), zero or more means accepted
	 * (true), and a non-numeric reply throws and also gives false.
	 */
	public static boolean signUpForTournament(int _tourneyId) {
		try {
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(TOURNEY_SIGN_UP_URL);

			// this is the data to send
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("tid", Integer.toString(_tourneyId)));
			nameValuePairs.add(new BasicNameValuePair("uid", Long.toString(TournamentStorageSingleton.Instance().mTournamentUserId)));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			String returnStr = EntityUtils.toString(response.getEntity());

			int returnVal = Integer.parseInt(returnStr);
			if (returnVal < 0)
				return false;
			else
				return true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Populate the variables that will describe the tournament we are playing today.
	 * 
	 * @return true if this function is successful, false otherwise
	 */
	public static boolean findAndSetPlayNowTournamentUrl() {
		// Only the first "course" element is used; its fields are copied into the singleton.
		try {
			Vector<String> playNowTag = new Vector<String>();
			playNowTag.add("course");

			URL url = new URL(FIND_PLAY_NOW_URL + "?uid=" + Long.toString(TournamentStorageSingleton.Instance().mTournamentUserId));

			QuickXMLReader xml = new QuickXMLReader(playNowTag);
			xml.loadXML(url);
			Vector<Map<String, String>> results = xml.getResults();
			// With no element the method returns false and leaves the singleton untouched.
			// mIsThereAGameToday is never cleared here.
			if (results.size() > 0) {
				TournamentStorageSingleton.Instance().mPlayNowURL = results.get(0).get("url");
				// Fields are written one by one, so a missing or non-numeric field part way leaves
				// the earlier ones (such as the URL) updated while the method returns false.
				TournamentStorageSingleton.Instance().mTournamentCourseId = Integer.parseInt(results.get(0).get("course_id"));
				TournamentStorageSingleton.Instance().mTournamentId = Integer.parseInt(results.get(0).get("tourney_id"));
				TournamentStorageSingleton.Instance().mUserPlace = Integer.parseInt(results.get(0).get("place"));
				// Any nonzero value counts as true, for both is_cut and already_played.
				TournamentStorageSingleton.Instance().mIsPlayerCut = Integer.parseInt(results.get(0).get("is_cut")) != 0;
				TournamentStorageSingleton.Instance().mIAlreadyPlayedToday = Integer.parseInt(results.get(0).get("already_played")) != 0;
				TournamentStorageSingleton.Instance().mIsThereAGameToday = true;

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Determine if this version of the app is no longer valid.
	 * 
	 * @return true if this app is invalid (we are past the expiration date).
	 */
	public static boolean isBetaExpired() {
		// Every failure path ends in true: no element, an unparsable date or a network error all
		// report the app as expired.
		try {
			Vector<String> exTag = new Vector<String>();
			exTag.add("expiration");

			URL url = new URL(IS_BETA_VALID_URL);

			QuickXMLReader xml = new QuickXMLReader(exTag);
			xml.loadXML(url);
			Vector<Map<String, String>> results = xml.getResults();
			if (results.size() > 0) {
				DateFormat formatReader = new SimpleDateFormat("yyyy-MM-dd");
				// The returned Date is not kept; the comparison below relies on parse having left
				// the parsed date in the formatter's own calendar, read via getCalendar.
				formatReader.parse(results.get(0).get("date"));

				Calendar now = Calendar.getInstance();
				Calendar expiration = formatReader.getCalendar();

				// The date parses to local midnight, so on the expiration day itself midnight is
				// not after now and the app already counts as expired.
				if (expiration.after(now)) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Obtain our totals and current position in the tournament.
	 * 
	 * @return a map with the keys MAP_KEY_RANK and MAP_KEY_TOTAL for users current
	 *         position and the total number of players in the tournament, respectively.
	 */
	public static Map<String, Integer> getCurrentRankingEstimate(int _currentScoreAgainstPar) {
		// Returns an empty map when the server sends no "rank" element, and null only when an
		// exception is thrown, so callers must handle both cases.
		try {
			Map<String, Integer> returnValue = new HashMap<String, Integer>(2);

			Vector<String> exTag = new Vector<String>();
			exTag.add("rank");

			// The uid and tid come from the singleton, and the round's score relative to par is
			// added so the server can estimate a rank.
			String urlStr = GET_CURRENT_RANK_URL + "?uid=" + Long.toString(TournamentStorageSingleton.Instance().mTournamentUserId) + "&tid="
					+ Integer.toString(TournamentStorageSingleton.Instance().mTournamentId) + "&score_today=" + _currentScoreAgainstPar;

			URL url = new URL(urlStr);

			QuickXMLReader xml = new QuickXMLReader(exTag);
			xml.loadXML(url);
			Vector<Map<String, String>> results = xml.getResults();
			if (results.size() > 0) {
				// The server's estimate is lowered by one before storing, e.g. an estimate of 5 is
				// returned as rank 4; the total is passed through unchanged.
				returnValue.put(MAP_KEY_RANK, (Integer.parseInt(results.get(0).get(XML_KEY_RANK)) - 1));
				returnValue.put(MAP_KEY_TOTAL, Integer.parseInt(results.get(0).get(XML_KEY_TOTAL)));
			}

			return returnValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Obtain another players scorecard.
	 * 
	 * @param user_id
	 *            The identifier of the player to request
	 * @param tourney_id
	 *            The identifier of the tournament they are playing
	 * @return a structure that contains all user information for that players score at this point.
	 */
	public static TourneyScorecardInfo getPlayerScorecard(int user_id, int tourney_id) {
		try {

			String urlStr = GET_PLAYER_SCORECARD_URL + "?uid=" + Integer.toString(user_id) + "&tid=" + Integer.toString(tourney_id);

			URL url = new URL(urlStr);

			PlayerScorecardXMLReader xml = new PlayerScorecardXMLReader();
			// loadXML reports failure by returning false, which is passed on as null, the same
			// result as an exception.
			if (!xml.loadXML(url))
				return null;

			return xml.getScorecardInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches the first news text for the stored user. The localized tm_no_news string stands in
	 * when there is no element or the request fails.
	 */
	public static CharSequence getLatestNews(Context ctx) {
		try {
			Vector<String> exTag = new Vector<String>();
			exTag.add("text");

			String urlStr = GET_LATEST_NEWS_URL + "?uid=" + Long.toString(TournamentStorageSingleton.Instance().mTournamentUserId);

			URL url = new URL(urlStr);

			QuickXMLReader xml = new QuickXMLReader(exTag);
			xml.loadXML(url);
			Vector<Map<String, String>> results = xml.getResults();
			if (results.size() > 0) {
				// If the element lacks a field named MAP_KEY_NEWS, Map.get returns null and that
				// null is returned rather than the fallback string.
				return results.get(0).get(MAP_KEY_NEWS);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception returns the fallback at once; the final line covers the case where the
			// reply had no "text" element.
			return ctx.getResources().getString(R.string.tm_no_news);
		}
		return ctx.getResources().getString(R.string.tm_no_news);
	}
}
