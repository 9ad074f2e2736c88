/*
 * Stand-in for the tournament web server (see SERVER.md); the real one can't be had here. It keeps
 * users, tournaments, sign-ups and scores in memory and computes each answer from the request and
 * what it holds. start() serves it on 127.0.0.1 port 80 with fresh data dated from the day it is
 * called: 260 past weekly tournaments, one running since yesterday with a few players and scores,
 * five upcoming (one full, one needing game version 2.5). stubs/hosts, given to the JVM as
 * jdk.net.hosts.file, points the game's host names here. Course files come from src/main/res/raw.
 */
package host.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TournamentServer implements HttpHandler
{
	private static final String[] COURSES = { "original", "wackadoo", "front_ten", "sample",
		"purplemorning", "lionthighs", "cannon_fodder", "snake_cup" };
	private static final String COURSE_URL = "http://www.golf-tour.example/minigolf/courses/";
	private static final String SERVER_KEY = "host.server.TournamentServer";
	private static final int MAX_BODY = 8192, MAX_COUNT = 500, DAYS = 4;

	static class User { String name, number, email; }
	static class Tourney
	{
		int id, course, maxPlayers;
		String name, desc, version = "1.0";
		Date start;
		Map<Long, Integer> players = new LinkedHashMap<Long, Integer>(); // uid -> total, -1 = none yet
	}

	private final Map<Long, User> mUsers = new HashMap<Long, User>();
	private final List<Tourney> mTourneys = new ArrayList<Tourney>();
	private final Date mNow = new Date();
	private long mNextUid = 1;
	private static TournamentServer sCurrent;

	/**
	 * Serves fresh data. A server already started in this JVM is reused; it is kept in the system
	 * properties, which Robolectric's class loaders share.
	 */
	public static synchronized void start() throws IOException
	{
		Object running = System.getProperties().get(SERVER_KEY);
		HttpServer server;
		if (running instanceof HttpServer)
		{
			server = (HttpServer) running;
			server.removeContext("/");
		}
		else
		{
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 16);
			server.start();
			System.getProperties().put(SERVER_KEY, server);
		}
		sCurrent = new TournamentServer();
		server.createContext("/", sCurrent);
	}

	/** "name,number,email" of a user, for tests to see what reached the server. */
	public static String user(long uid)
	{
		synchronized (sCurrent)
		{
			User u = sCurrent.mUsers.get(uid);
			return u == null ? null : u.name + "," + u.number + "," + u.email;
		}
	}

	private TournamentServer()
	{
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		String[] names = { "Ann", "Bob", "Cleo", "Dev", "Eli", "Fay", "Gus", "Hal" };
		for (String n : names)
			addUser(n, "", "");
		// running: started yesterday, six of eight players have finished
		Tourney running = addTourney(day, -1, "Daily Cup", 1, 50);
		int[] totals = { 48, 52, 55, 57, 61, 66, -1, -1 };
		for (int u = 0; u < names.length; u++)
			running.players.put((long) u + 1, totals[u]);
		for (int k = 0; k < 5; k++)
		{
			Tourney t = addTourney(day, 3 + 7 * k, "Open " + (k + 1), k, k == 1 ? 4 : 40);
			t.version = k == 4 ? "2.5" : "1.0";
			for (long u = 1; u <= (k == 1 ? 4 : k); u++)
				t.players.put(u, -1);
		}
		for (int k = 0; k < 260; k++)
		{
			Tourney t = addTourney(day, -8 - 7 * k, "Weekly " + (260 - k), k, 40);
			for (long u = 1; u <= 2 + k % 6; u++)
				t.players.put(u, 40 + (int) ((u * 7 + k) % 20));
		}
	}

	private long addUser(String name, String number, String email)
	{
		User u = new User();
		u.name = name;
		u.number = number;
		u.email = email;
		mUsers.put(mNextUid, u);
		return mNextUid++;
	}

	private Tourney addTourney(Calendar day, int startDay, String name, int course, int max)
	{
		Tourney t = new Tourney();
		t.id = mTourneys.size() + 1;
		t.name = name;
		t.desc = name + " on " + COURSES[course % COURSES.length] + ", " + DAYS + " days";
		t.course = course % COURSES.length;
		t.maxPlayers = max;
		Calendar c = (Calendar) day.clone();
		c.add(Calendar.DATE, startDay);
		c.set(Calendar.HOUR_OF_DAY, startDay > 0 ? 18 : 0);
		t.start = c.getTime();
		mTourneys.add(t);
		return t;
	}

	private boolean ended(Tourney t) { return t.start.getTime() + DAYS * 86400000L <= mNow.getTime(); }
	private boolean running(Tourney t) { return !ended(t) && !t.start.after(mNow); }

	/** 1 + the number of held totals in t lower than total. */
	private int place(Tourney t, int total)
	{
		int place = 1;
		for (int s : t.players.values())
			if (s >= 0 && s < total)
				place++;
		return place;
	}

	private Tourney find(int id)
	{
		return id >= 1 && id <= mTourneys.size() ? mTourneys.get(id - 1) : null;
	}

	private Tourney today(long uid)
	{
		for (Tourney t : mTourneys)
			if (running(t) && t.players.containsKey(uid))
				return t;
		return null;
	}

	/** The sum of the pars in the tournament's course file. */
	private int par(Tourney t) throws IOException
	{
		Matcher m = Pattern.compile("<par [^>]*value=\"(\\d+)\"").matcher(new String(course(t.course), StandardCharsets.UTF_8));
		int par = 0;
		while (m.find())
			par += Integer.parseInt(m.group(1));
		return par;
	}

	private static byte[] course(int c) throws IOException
	{
		return Files.readAllBytes(Path.of("src/main/res/raw", COURSES[c] + ".xml"));
	}

	public synchronized void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		if ("POST".equals(ex.getRequestMethod()))
		{
			InputStream in = ex.getRequestBody();
			q.putAll(form(new String(in.readNBytes(MAX_BODY), StandardCharsets.UTF_8)));
		}
		long uid = num(q.get("uid"), -1);
		String body = null;
		if (path.endsWith("/interactions/add_user.php"))
			body = Long.toString(addUser(q.getOrDefault("name", ""), q.get("number"), q.get("email")));
		else if (path.endsWith("/interactions/update_user.php"))
		{
			User u = mUsers.get(uid);
			if (u != null)
			{
				u.name = q.getOrDefault("name", u.name);
				u.number = q.getOrDefault("number", u.number);
				u.email = q.getOrDefault("email", u.email);
			}
			body = u == null ? "-1" : Long.toString(uid);
		}
		else if (path.endsWith("/interactions/tournament_signup.php"))
		{
			Tourney t = find((int) num(q.get("tid"), -1));
			if (t == null || !mUsers.containsKey(uid) || ended(t)
					|| (!t.players.containsKey(uid) && t.players.size() >= t.maxPlayers))
				body = "-1";
			else
			{
				t.players.putIfAbsent(uid, -1);
				body = Integer.toString(t.players.size());
			}
		}
		else if (path.endsWith("/interactions/add_score.php"))
		{
			Tourney t = today(uid);
			int score = (int) num(q.get("score"), -1);
			if (t == null || t.course != num(q.get("cid"), -1) || score < 0)
				body = "-1";
			else
			{
				t.players.put(uid, score);
				body = Integer.toString(place(t, score));
			}
		}
		else if (path.endsWith("/pages/xml_play_today.php"))
		{
			Tourney t = today(uid);
			body = "<play_today>";
			if (t != null)
			{
				int total = t.players.get(uid);
				body += "<course url=\"" + COURSE_URL + COURSES[t.course] + ".xml\" course_id=\"" + t.course
						+ "\" tourney_id=\"" + t.id + "\" place=\"" + (total < 0 ? 0 : place(t, total))
						+ "\" is_cut=\"0\" already_played=\"" + (total < 0 ? 0 : 1) + "\"/>";
			}
			body += "</play_today>";
		}
		else if (path.endsWith("/pages/xml_get_estimated_rank.php"))
		{
			// estimate: one past the place score_today (against par) takes among the other
			// players' finished scores against par; the game shows estimate - 1
			Tourney t = find((int) num(q.get("tid"), -1));
			body = "<estimated_rank/>";
			if (t != null)
			{
				int par = par(t), score = (int) num(q.get("score_today"), 0), estimate = 2;
				for (Map.Entry<Long, Integer> p : t.players.entrySet())
					if (p.getKey() != uid && p.getValue() >= 0 && p.getValue() - par < score)
						estimate++;
				body = "<rank estimate=\"" + estimate + "\" players=\"" + t.players.size() + "\"/>";
			}
		}
		else if (path.endsWith("/pages/xml_tournament_schedule.php"))
			body = schedule(uid, (int) num(q.get("list"), 0), (int) Math.max(0, num(q.get("start"), 0)),
					(int) Math.min(MAX_COUNT, Math.max(0, num(q.get("count"), 25))));
		else if (path.startsWith("/minigolf/courses/"))
		{
			for (int c = 0; c < COURSES.length; c++)
				if (path.equals("/minigolf/courses/" + COURSES[c] + ".xml"))
					body = new String(course(c), StandardCharsets.UTF_8);
		}
		String type = path.contains("/interactions/") ? "text/plain" : "text/xml";
		byte[] out = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(out);
		}
	}

	/** list 0 = all three containers; 1 future (not ended), 2 past, 3 the user's own. */
	private String schedule(long uid, int list, int start, int count)
	{
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String[] tags = { null, "valid_tournaments", "expired_tournaments", "my_tournaments" };
		StringBuilder xml = new StringBuilder("<tournaments>");
		for (int l = 1; l <= 3; l++)
		{
			if (list != 0 && list != l)
				continue;
			List<Tourney> rows = new ArrayList<Tourney>();
			for (Tourney t : mTourneys)
				if (l == 1 ? !ended(t) : l == 2 ? ended(t) : t.players.containsKey(uid))
					rows.add(t);
			// upcoming soonest first, past and mine latest first
			int order = l == 1 ? 1 : -1;
			rows.sort((a, b) -> order * a.start.compareTo(b.start));
			xml.append('<').append(tags[l]).append(" total=\"").append(rows.size()).append("\">");
			for (int i = start; i < Math.min(rows.size(), start + count); i++)
			{
				Tourney t = rows.get(i);
				Integer total = t.players.get(uid);
				xml.append("<tournament_element name=\"").append(esc(t.name)).append("\" desc=\"").append(esc(t.desc))
					.append("\" id=\"").append(t.id).append("\" listnum=\"").append(i)
					.append("\" place=\"").append(total == null || total < 0 ? 0 : place(t, total))
					.append("\" date=\"").append(fmt.format(t.start)).append("\" maxplayers=\"").append(t.maxPlayers)
					.append("\" currentplayers=\"").append(t.players.size()).append("\" version=\"").append(t.version)
					.append("\" participate=\"").append(total == null ? 0 : 1).append("\"/>");
			}
			xml.append("</").append(tags[l]).append('>');
		}
		return xml.append("</tournaments>").toString();
	}

	private static String esc(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static long num(String s, long dflt)
	{
		try { return s == null ? dflt : Long.parseLong(s.trim()); }
		catch (NumberFormatException e) { return dflt; }
	}

	private static Map<String, String> form(String s)
	{
		Map<String, String> m = new HashMap<String, String>();
		if (s == null)
			return m;
		for (String pair : s.split("&", 32))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}
}
