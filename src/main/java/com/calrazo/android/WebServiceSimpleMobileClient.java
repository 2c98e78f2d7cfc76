/*
 * Client for a binary request/response protocol sent over HTTP POST to a single servlet URL. Each
 * public method packs its string arguments with a matching type tag and a fixed request number,
 * then calls invokeServer, which writes a version short, the request number and the tagged
 * parameters, and reads back one tagged value. A session cookie returned by the server is kept in
 * the instance and sent on later calls made through the same object. Every public method returns
 * the server's value cast to String, and a null tag in the reply gives null.
 */
package com.calrazo.android;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebServiceSimpleMobileClient
{
	private static final Object[] EMPTY_PARAMS = new Object[0];

	/**
	 * Null until a response carries a set-cookie header; while null, requests send the version
	 * header instead of a cookie.
	 */
	private String sessionCookie;
	private String serverURL;
	
	public WebServiceSimpleMobileClient()
	{
		this("https://gateway.example:8080/MobileServer/servlet/com.calrazo.ws.SimpleMobileServlet");
	}

	public WebServiceSimpleMobileClient(String serverURL)
	{
		this.serverURL = serverURL;
	}
	
	/**
	 * Send message to single destination.
	 */
    public String sendSingleMessage(String number, String sender, String message, String type, String username, String password)
    	throws IOException
    {
        // params and paramIDs are parallel arrays: paramIDs[i] gives the wire type of params[i],
        // and invokeServer walks params by its length, so paramIDs must be at least that long.
        Object[] params = {number, sender, message, type, username, password};
        int[] paramIDs = {STRING, STRING, STRING, STRING, STRING, STRING};
        return (String)invokeServer(1, params, paramIDs);
    }
    
    /**
	 * Send message to multiple destinations.
	 */
    public String sendBulkMessage(String destinations, String sender, String message, String type, String username, String password)
    	throws IOException
    {
    	Object[] params = {destinations, sender, message, type, username, password};
        int[] paramIDs = {STRING,STRING,STRING,STRING,STRING,STRING};
        System.out.println("destinations are "+ destinations);
        return (String)invokeServer(2, params, paramIDs);
    }
    
	/**
	 * Know credit details.
	 */
    public String knowCreditDetails(String username)
    	throws IOException
    {
        Object[] params = {username};
        int[] paramIDs = {STRING};
        return (String)invokeServer(3, params, paramIDs);
    }
    
	/**
	 * Method for login in application.
	 */
    public String getAuthentication(String username, String password)
    	throws IOException
    {
    	Object[] params = {username, password};
        int[] paramIDs = {STRING, STRING};
        System.out.println("get auth in client");
        return (String)invokeServer(4, params, paramIDs);
    }
    
	/**
	 * Method for getting the encrypted key of a user.
	 */
    public String getEncryptedKey(String username)
    	throws IOException
    {
        Object[] params = {username};
        int[] paramIDs = {STRING};
        return (String)invokeServer(5, params, paramIDs);
    }
    
	/**
	 * Add groupname in back-end.
	 */
    public String addGroup(String userName,String groupName)
    	throws IOException
    {
    	Object[] params = {userName,groupName};
        int[] paramIDs = {STRING,STRING};
        return (String)invokeServer(6, params, paramIDs);
    }

    /**
   	 * Know present group list.
   	 */
    public String getGroup(String userName)
       	throws IOException
       	{
           Object[] params = {userName};
           int[] paramIDs = {STRING};
           return (String)invokeServer(12, params, paramIDs);
       	}
    
    /**
   	 * Delete present group.
   	 */
    public String deleteGroup(String userName,String groupName)
        	throws IOException
        	{
            Object[] params = {userName,groupName};
            int[] paramIDs = {STRING,STRING};
            return (String)invokeServer(8, params, paramIDs);
        	}

    /**
   	 * Add contact information in back-end.
   	 */
	 public String addContact(String userName, String groupName, String name, String number)
	    throws IOException
	 {
	     Object[] params = {userName,groupName,name,number};
	     int[] paramIDs = {STRING,STRING,STRING,STRING};
	     return (String)invokeServer(9, params, paramIDs);
	 }
    
    /**
     * Getting contact information from back-end to display.
     */
     public String getContact(String userName, String groupName)
        	throws IOException
        	{
            Object[] params = {userName,groupName};
            int[] paramIDs = {STRING,STRING};
            return (String)invokeServer(13, params, paramIDs);
        	}
    
     /**
      * Deleting contacts from back-end.
      */
     public String deleteContact(String userName, String groupName, String contacts)
            	throws IOException
       {
            Object[] params = {userName,groupName,contacts};
            int[] paramIDs = {STRING,STRING,STRING};
            return (String)invokeServer(11, params, paramIDs);
       }
     
     /**
      * Updating old contacts into new one.
      */
     public String updateContact(String userName, String groupName, String newName, String newNumber, String oldName, String oldNumber)
       	throws IOException
        {
          Object[] params = {userName,groupName,newName,newNumber,oldName,oldNumber};
          int[] paramIDs = {STRING,STRING,STRING,STRING,STRING,STRING};
          return (String)invokeServer(10, params, paramIDs);
     }
     
     public String getUpdateAvailable(String version)
     		throws IOException
     {
         Object[] params = {version};
         int[] paramIDs = {STRING};
         return (String)invokeServer(14, params, paramIDs);
     }
  	
	/**
	 * Credit transfer from one mobile number to another.
	 */
     public String getUserCreditTransfer(String fmobile, String credit, String tomobile)
        	throws IOException
        	{
    	        System.out.println("fmobile: " + fmobile);
    	        System.out.println("credit : " + credit);
    	        System.out.println("tmobile: " + tomobile);
                Object[] params = {fmobile, credit, tomobile};
                int[] paramIDs = {STRING,STRING,STRING};
                return (String)invokeServer(7, params, paramIDs);
        	}
    
    /**
     * Opens a new connection for each call and writes BINARY_VERSION, then requestID as an int,
     * then each parameter through writeObject. A failure to get any status becomes "No response
     * from <url>", and a status other than 200 becomes an IOException with the code and message,
     * e.g. "500 Internal Server Error".
     */
    private Object invokeServer(int requestID, Object[] parameters, int[] paramIDs)
	    throws IOException
    {
    	URL url=new URL(serverURL);
    	
		HttpURLConnection connection=(HttpURLConnection)url.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(true);
		connection.setConnectTimeout(15000);
		connection.setAllowUserInteraction(true);
		connection.setRequestProperty("Content-Type", BINARY);
		connection.setRequestProperty("Accept", BINARY);
		connection.setRequestMethod("POST");
		if (sessionCookie == null)
		    connection.setRequestProperty("version", VERSION);
		else
		    connection.setRequestProperty("cookie", sessionCookie);
		
		DataOutputStream output=new DataOutputStream(connection.getOutputStream());
		output.writeShort(BINARY_VERSION);
		output.writeInt(requestID);
		for (int i = 0; i < parameters.length; i++)
		    writeObject(output, parameters[i], paramIDs[i]);
		// Closing the output finishes the request body before the response code is read.
		output.close();

		int response;
		try
		{
		    response = connection.getResponseCode();
		}
		catch (IOException e)
		{
		    throw new IOException("No response from " + serverURL);
		}
		if (response != HttpURLConnection.HTTP_OK)
		{
		    String message = response + " " + connection.getResponseMessage();
		    connection.disconnect();
		    throw new IOException(message);
		}

		DataInputStream input=new DataInputStream(connection.getInputStream());
		// Any new cookie replaces the stored one, so later calls on this instance resume that
		// session.
		String setCookie=connection.getHeaderField("set-cookie");
		if (setCookie != null)
		    sessionCookie = setCookie;
		// If the first short is not the expected version, the server is taken to have sent an
		// error text, which becomes the exception message.
		if (input.readShort() != BINARY_VERSION)
		    throw new IOException(input.readUTF());
		Object returnValue=readObject(input);
		input.close();
		connection.disconnect();
    	return returnValue;
    }
    
    /**
     * Writes a null value as the NULL tag alone; writeShort keeps the low 16 bits, so -1 goes out
     * as 0xFFFF. Strings are written as the STRING tag followed by writeUTF, which fails for text
     * whose modified UTF-8 form is longer than 65535 bytes.
     */
    private void writeObject(DataOutputStream out, Object value, int id)
    	throws IOException
	{
	    if (value == null)
	    {
	    	out.writeShort(NULL);
	    	return;
	    }
	    switch (id)
	    {
	    case STRING:
	    	out.writeShort(STRING);
	    	out.writeUTF((String)value);
	    	break;
	    default:
	    	throw new IllegalArgumentException("Unsupported parameter type: " + value.getClass());
	    }
	}
    
    /**
     * Reads a signed short tag, so the 0xFFFF sent for NULL comes back as -1 and matches the NULL
     * case; any other tag throws.
     */
    private static Object readObject(DataInput in)throws IOException
	{
	    Object value;
	    int id = in.readShort();
	    switch (id)
	    {
	    case STRING:
	    	value = in.readUTF();
	    	break;
	    case NULL:
	    	value = null;
	    	break;
	    default:
	    	throw new IllegalArgumentException("Unsupported return type (" + id + ")");
	    }
	    return value;
	}
    
    private static final String BINARY="application/octet-stream";
    /**
     * Protocol version, written first in each request and expected first in each reply.
     */
    private static final short BINARY_VERSION=0x0001;
    /**
     * Type tag for string values on the wire.
     */
    private static final int STRING=0x0006;
	private static final int NULL=-1;
    private static final String VERSION="???";
}
