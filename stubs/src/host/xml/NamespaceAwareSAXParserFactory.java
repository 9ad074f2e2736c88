/*
 * Host stand-in: the phone's SAX parser processes namespaces, so handlers get each element's
 * localName; the JVM's default one does not. Given to the test JVM with
 * -Djavax.xml.parsers.SAXParserFactory=host.xml.NamespaceAwareSAXParserFactory, it hands on to the
 * JDK's parser with namespace processing on.
 */
package host.xml;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class NamespaceAwareSAXParserFactory extends SAXParserFactory
{
	private final SAXParserFactory mFactory = SAXParserFactory.newDefaultInstance();

	public NamespaceAwareSAXParserFactory()
	{
		mFactory.setNamespaceAware(true);
		setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException
	{
		mFactory.setValidating(isValidating());
		return mFactory.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException
	{
		mFactory.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException
	{
		return mFactory.getFeature(name);
	}
}
