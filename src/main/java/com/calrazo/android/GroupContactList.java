package com.calrazo.android;

import android.content.Context;

import java.util.Hashtable;

public class GroupContactList  {
	
	private static String group_ContactList;
	private static Hashtable<String, String> bulk_ContactList;
	private static QuickAction classObject;
	
	private static String smpp5Url="https://203.0.113.10:8080/MobileServer/servlet/com.calrazo.ws.SimpleMobileServlet";
	
	private static String userNumber;
	private static String userpassword;
	private static String port;
	
	static Context ctx1;
	
	/**
	 * @param classObject the classObject to set
	 */
	public static void setClassObject(QuickAction classObject) 
	{
		GroupContactList.classObject = classObject;
	}

	/**
	 * @return a new classObject for ctx1
	 */
	public static QuickAction getClassObject()
	{
		classObject = new QuickAction(ctx1);
		return classObject;
	}
	
	private static String creditUrl="";
	/**
	 * @param creditUrl the creditUrl to set
	 */
	public static void setCreditUrl(String creditUrl) 
	{
		GroupContactList.creditUrl = creditUrl;
	}
	
	
	/**
	 * @return the group_contactList
	 */
	public static String getGroup_ContactList() {
		return group_ContactList;
	}
	/**
	 * @param group_contactList the group_contactList to set
	 */
	public static void setGroup_ContactList(String group_contactList) {
		group_ContactList = group_contactList;
	}
	/**
	 * @return the bulk_contactList
	 */
	public static Hashtable<String, String> getBulk_ContactList() {
		return bulk_ContactList;
	}
	/**
	 * @return the port
	 */
	public static String getPort() {
		return port;
	}
	/**
	 * @param port the port to set
	 */
	public static void setPort(String port) {
		GroupContactList.port = port;
	}
	/**
	 * @return the smpp5Url
	 */
	public static String getServerUrl() {
		return smpp5Url;
	}
	/**
	 * @param smpp5Url the smpp5Url to set
	 */
	public static void setServerUrl(String smpp5Url) 
	{
		 GroupContactList.smpp5Url = smpp5Url;
	}
	
	/**
	 * @return the userNumber
	 */
	public static String getUserNumber() {
		return userNumber;
	}
	/**
	 * @param userNumber the userNumber to set
	 */
	public static void setUserNumber(String userNumber) {
		GroupContactList.userNumber = userNumber;
	}
	/**
	 * @return the userpassword
	 */
	public static String getUserpassword() {
		return userpassword;
	}
	/**
	 * @param userpassword the userpassword to set
	 */
	public static void setUserpassword(String userpassword) {
		GroupContactList.userpassword = userpassword;
	}
	
}
