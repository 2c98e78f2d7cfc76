/*
 * Stand-in for the SMS gateway web service that WebServiceSimpleMobileClient talks to. It speaks
 * the client's binary protocol over HTTP POST on 127.0.0.1, keeps accounts, groups and contacts in
 * memory, and reaches no phone network: each message it accepts is recorded in sent and printed.
 */
package com.calrazo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GatewayStub {
	public static final String PATH = "/MobileServer/servlet/com.calrazo.ws.SimpleMobileServlet";
	private static final short VERSION = 1;
	private static final short STRING = 6;
	private static final short NULL = -1;

	/** A message the gateway accepted for one destination. */
	public static class Sent {
		public final String destination, sender, text, type;

		Sent(String destination, String sender, String text, String type) {
			this.destination = destination;
			this.sender = sender;
			this.text = text;
			this.type = type;
		}
	}

	public final List<Sent> sent = new CopyOnWriteArrayList<>();
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, Integer> balances = new HashMap<>();
	/** user, then group, then contact name to number, in the order they were added. */
	private final Map<String, Map<String, Map<String, String>>> groups = new HashMap<>();
	private String latestVersion;
	private final HttpServer server;

	public GatewayStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addAccount(String user, String password, int balance) {
		passwords.put(user, password);
		balances.put(user, balance);
		groups.put(user, new LinkedHashMap<>());
	}

	public synchronized int balance(String user) {
		return balances.get(user);
	}

	public synchronized void setLatestVersion(String version) {
		latestVersion = version;
	}

	private void handle(HttpExchange exchange) throws IOException {
		DataInputStream in = new DataInputStream(exchange.getRequestBody());
		in.readShort();
		int request = in.readInt();
		List<String> params = new ArrayList<>();
		try {
			while (true) {
				params.add(in.readShort() == STRING ? in.readUTF() : null);
			}
		} catch (EOFException end) {
		}
		String reply;
		synchronized (this) {
			reply = answer(request, params);
		}
		if (reply == null) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(VERSION);
		out.writeShort(STRING);
		out.writeUTF(reply);
		exchange.sendResponseHeaders(200, bytes.size());
		exchange.getResponseBody().write(bytes.toByteArray());
		exchange.close();
	}

	private String answer(int request, List<String> p) {
		String user = p.isEmpty() ? null : p.get(0);
		Map<String, Map<String, String>> userGroups = groups.getOrDefault(user, new LinkedHashMap<>());
		Map<String, String> contacts = p.size() > 1 ? userGroups.get(p.get(1)) : null;
		switch (request) {
		case 1:
			return send(List.of(p.get(0)), p, "Success", "1703", "1025");
		case 2:
			List<String> destinations = new ArrayList<>();
			for (String destination : p.get(0).split("\n")) {
				if (!destination.trim().isEmpty()) {
					destinations.add(destination.trim());
				}
			}
			return send(destinations, p, "Job Uploaded Successfully", "Job Upload Fail", "Job Upload Fail");
		case 3:
			return String.valueOf(balances.getOrDefault(user, 0));
		case 4:
			return p.get(1) != null && p.get(1).equals(passwords.get(user)) ? "YES" : "NO";
		case 6:
			if (userGroups.containsKey(p.get(1))) {
				return "GROUP_NAME_EXIST.ADD FAILED";
			}
			userGroups.put(p.get(1), new LinkedHashMap<>());
			groups.put(user, userGroups);
			return "SUCCESS";
		case 8:
			return userGroups.remove(p.get(1)) == null ? "Not Exists" : "SUCCESS";
		case 12:
			return userGroups.isEmpty() ? "Not Exists" : String.join("|", userGroups.keySet());
		case 14:
			return latestVersion != null && !latestVersion.equals(p.get(0)) ? "AVAILABLE" : "NOT_AVAILABLE";
		}
		if (contacts == null) {
			return "Not Exists";
		}
		switch (request) {
		case 9:
			if (contacts.containsKey(p.get(2))) {
				return "CONTACT_NAME_EXIST.ADD_FAILED";
			}
			contacts.put(p.get(2), p.get(3));
			return "success";
		case 10:
			if (!p.get(2).equals(p.get(4)) && contacts.containsKey(p.get(2))) {
				return "CONTACT_NAME_EXIST.UPDATE_FAILED";
			}
			if (!p.get(5).equals(contacts.remove(p.get(4)))) {
				return "Not Exists";
			}
			contacts.put(p.get(2), p.get(3));
			return "success";
		case 11:
			String[] nameNumber = p.get(2).split(",", 2);
			contacts.remove(nameNumber[0], nameNumber.length > 1 ? nameNumber[1] : null);
			return "success";
		case 13:
			List<String> entries = new ArrayList<>();
			contacts.forEach((name, number) -> entries.add(name + "," + number));
			return entries.isEmpty() ? "Not Exists" : String.join("|", entries);
		default:
			return null;
		}
	}

	/** p holds destinations, sender, message, type, user, password. */
	private String send(List<String> destinations, List<String> p, String ok, String badAccount, String noBalance) {
		String user = p.get(4);
		if (p.get(5) == null || !p.get(5).equals(passwords.get(user))) {
			return badAccount;
		}
		if (balances.get(user) < destinations.size()) {
			return noBalance;
		}
		balances.put(user, balances.get(user) - destinations.size());
		for (String destination : destinations) {
			sent.add(new Sent(destination, p.get(1), p.get(2), p.get(3)));
			System.out.println("gateway: to " + destination + " from " + p.get(1) + " (type " + p.get(3) + "): " + p.get(2));
		}
		return ok;
	}
}
