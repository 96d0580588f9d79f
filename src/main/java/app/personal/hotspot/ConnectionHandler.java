/*
 * Static HTTP helpers that fetch an image as a Bitmap, fetch a response body as text with GET, or
 * post form fields, each sending the user-agent held in Splash_Call_Activity.AD_USERAGENT. Each
 * method builds its own connection or client and shares no state, so the calls can be made in any
 * order. Failures are printed and turned into a null result instead of being thrown, so callers
 * must check for null.
 */
package app.personal.hotspot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ConnectionHandler 
{

	/**
	 * Opens the URL, decodes the response stream straight into a Bitmap and then disconnects. Any
	 * exception, such as a malformed URL or an I/O error, yields null, and BitmapFactory also
	 * returns null when the bytes are not a decodable image.
	 */
	public static Bitmap get_AdsImagesFromUrl(String imageURL) {
		Bitmap bitmap=null;

		try
		{
			URL bitmapUrl = new URL(imageURL);
			HttpURLConnection con = (HttpURLConnection) bitmapUrl.openConnection();
			con.setRequestProperty("User-Agent", Splash_Call_Activity.AD_USERAGENT);
			con.setDoInput(true);
			con.connect();

			InputStream inputStream = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
			// Disconnecting has to wait until decoding ends, because decodeStream reads from this
			// connection's stream.
			con.disconnect();
		} 
		catch (Exception ie) 
		{
			ie.printStackTrace();

			return null;
		}

		return bitmap;
	}
	

	/**
	 * Reads the GET response line by line and joins the lines with no separator, so a body of
	 * "a\nb" comes back as "ab". Returns null only when the request or the read throws.
	 */
	public static  String getAppDataFrmUrl(String url) 
	{

		HttpClient client = new DefaultHttpClient();
		HttpGet http_get = new HttpGet(url);
		http_get.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);

		try 
		{
			HttpResponse http_res = client.execute(http_get);
			InputStream is = http_res.getEntity().getContent();
			InputStreamReader inputStrReader = new InputStreamReader(is);
			BufferedReader buffered_Reader = new BufferedReader(inputStrReader);
			StringBuilder string_Builder = new StringBuilder();

			while (true) 
			{
				String bufferedStrChunk = buffered_Reader.readLine();
				if (bufferedStrChunk != null) 
				{
					string_Builder.append(bufferedStrChunk);
				} 

				else	
					return string_Builder.toString();

			}

		} 

		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs both on the return from inside the loop and on the exception path, so the
			// client's connections are released on every call.
			client.getConnectionManager().shutdown();
		}
		return null;

	}

	public static  String get_DataFrmUrl2(String url)
	{

		HttpClient httpClient = new DefaultHttpClient();

		HttpGet http_Get= new HttpGet(url);
		http_Get.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);

		try
		{
			HttpResponse httpResponse = httpClient.execute(http_Get);
			InputStream input_Stream = httpResponse.getEntity().getContent();
		} 
		catch (Exception ie) 
		{

			ie.printStackTrace();
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Turns each map entry into a form field, sends the fields URL-encoded in the POST body, and
	 * returns the response with its line breaks dropped, as getAppDataFrmUrl does. An empty map
	 * sends an empty form, while a null map throws inside the try and gives null.
	 */
	public static String sendAppPostData(String _url,
			HashMap<String, String> _param) 
 {

		HttpClient http_Client = new DefaultHttpClient();
		HttpPost http_Post = new HttpPost(_url);
		http_Post.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);

		try 
		{

			// The capacity of 2 is only a starting size; the list grows to hold every key.
			List<NameValuePair> nameValues = new ArrayList<NameValuePair>(2);
			Set<String> _keys = _param.keySet();

			for (Iterator<String> _iterator = _keys.iterator(); _iterator
					.hasNext();) {
				String _key = _iterator.next();
				nameValues.add(new BasicNameValuePair(_key, _param.get(_key)));
			}
			http_Post.setEntity(new UrlEncodedFormEntity(nameValues));
			HttpResponse http_Response = http_Client.execute(http_Post);
			InputStream input_Stream = http_Response.getEntity().getContent();
			InputStreamReader inputStrReader=new InputStreamReader(input_Stream);
			BufferedReader bufferedReader=new BufferedReader(inputStrReader);

			StringBuilder string_Builder = new StringBuilder();
			while (true) 
			{
				String _line = bufferedReader.readLine();
				if (_line != null) 
				{
					string_Builder.append(_line);
				} 

				else 
				{

					return string_Builder.toString();
				}
 
			}

		} 
		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			http_Client.getConnectionManager().shutdown();
		}
		
		
		return null;
	}
}
