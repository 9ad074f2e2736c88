package game.golf.library.base_element.xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/* QuickXMLReader allows us to stream a XML document. We'll iterate through it until
 * it's done and we'll provide you the Vector of Map<Strings> with the map you need.
 * When you need to test if your results loaded, just a simple isEmpty() of the Vector.
 * You might want to consider the possibility that more results are coming later, but you
 * should do that with ListTemplate. You can just consider then every result up to now,
 * and maybe after more accumulate. The results Vector will be appending new Maps.
 */
public class QuickXMLReader extends DefaultHandler
{
	/**
	 * Maps are only appended, never removed, even across repeated loadXML calls. Vector's methods
	 * are synchronized, so another thread can read the size while a parse adds to it.
	 */
	private Vector<Map<String, String>> mReadValues; // where we'll place our results
	
	// where we'll keep info relevant to this session only
	private Vector<String> mSearchTags; // what tags are relevant
	
	public QuickXMLReader(Vector<String> searchTags) {
		super();
		mSearchTags = searchTags;
		mReadValues = new Vector<Map<String, String>>();
	}
	
	public Vector<Map<String, String>> getResults() {
		return mReadValues;
	}
	
	/**
	 * Blocks on the network and the parse, so it must run off the UI thread. Any failure returns
	 * false, but maps added before the failure stay in the results.
	 */
	public boolean loadXML(URL xmlLink) {
		InputStream istream = null;
		try {
			URLConnection conn = xmlLink.openConnection();
			conn.connect();
			istream = conn.getInputStream();
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
		    SAXParser sp = spf.newSAXParser();
	     
		    XMLReader xr = sp.getXMLReader();
		    
		    // don't resolve external entities; ignored where the parser doesn't support the features
		    try {
		    	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    } catch (SAXException ignored) {
		    }
		     
		    // set our handler
		    xr.setContentHandler(this);
		     
		    // try to parse
		    xr.parse(new InputSource(istream));
		    
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			try { if (istream != null) istream.close(); } catch (IOException ignored) { }
		}
		
		return true;
	}
	
	// ============================================================================================================
	// Handler Functions
	// ============================================================================================================
	/* void startElement(String uri, String localName, String name, Attributes attributes)
	 * 
	 * Adds the attributes of every element whose tag is in mSearchTags
	 * to mReadValues, so the list size is current when this returns.
	 */
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes)
	{
		try {
			super.startElement(uri, localName, name, attributes);
			String currentTagName = localName.trim();
			
			// Matching is exact and case-sensitive, after trimming.
			if (mSearchTags.contains(currentTagName)) {
				Map<String, String> currentAttrs = new HashMap<String, String>();
				
				for (int i = 0; i < attributes.getLength(); i++) {
					// Keys are attribute local names, and a repeated name keeps the last value. An
					// element with no attributes still adds an empty map.
					currentAttrs.put(attributes.getLocalName(i), attributes.getValue(i));
				}
				
				mReadValues.add(currentAttrs);
			}
			
		} catch (Exception e) {
			// A failure in one element is printed and skipped, and parsing goes on.
			e.printStackTrace();
		}
	}
}
