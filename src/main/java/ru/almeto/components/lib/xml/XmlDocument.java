/*
 * Builds a Node tree from XML read from a file, a string, a Reader or an InputStream, driven by
 * XmlPullParser events, and writes the tree back out with Android's Xml serializer. The encoding
 * field is shared by both directions: it is set by a constructor, by loading from a file name, or
 * taken from the parser after the first event while it is still null. It is then used for stream
 * input, for the file writer and in the XML declaration. The tree has one root, held in
 * documentNode; a load throws if a root already exists.
 */
package ru.almeto.components.lib.xml;

import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlDocument {
	public static final String UTF_8 = "UTF-8";
	public static final String UTF_16 = "UTF-16";
	
	/**
	 * Stays null until a constructor or a load sets it.
	 */
	private String encoding;
	private Node documentNode;
	
	public XmlDocument() {
		this.encoding = null;
	}
	
	public XmlDocument(String encoding) {
		this.encoding = encoding;
	}
	
	/**
	 * FileReader decodes with the platform default charset, and that charset's name becomes the
	 * document encoding before parsing starts.
	 */
	public void load(String fileName) throws XmlPullParserException, FileNotFoundException, IOException, InvalidXMLException  {
		FileReader fr = new FileReader(fileName);
		this.encoding = fr.getEncoding();
		try {
			this.load(fr);
		} finally {
			fr.close();
		}
	}
	
	public void loadXML(String content) throws XmlPullParserException, IOException, InvalidXMLException  {
		StringReader sr = new StringReader(content);
		this.load(sr);
		sr.close();
	}
	
	public void load(Reader file) throws XmlPullParserException, IOException, InvalidXMLException {
		this.load(file, null);
	}	
	
	public void load(InputStream stream) throws XmlPullParserException, IOException, InvalidXMLException {
		this.load(null, stream);
	};
	
	/**
	 * Only one source is used: the reader when it is non-null, otherwise the stream. lastNode is
	 * the currently open element. A start tag attaches a new node under it, or makes that node the
	 * root, and an end tag climbs back to the parent. A TEXT event replaces the open element's
	 * text, so when several text events occur the last one wins.
	 */
	private void load(Reader file, InputStream stream) throws XmlPullParserException, IOException, InvalidXMLException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = factory.newPullParser();
		if(file != null) {
			xpp.setInput(file);
		}
		else {
			xpp.setInput(stream, this.encoding);
		}
		
		int eventType = xpp.getEventType();
	    Node lastNode = null;
	    boolean encodingGetted = false;
		while(eventType != XmlPullParser.END_DOCUMENT) {
		   if(eventType == XmlPullParser.START_DOCUMENT) {
		   }
		   else if(eventType == XmlPullParser.START_TAG) {
			   Node node = new Node(xpp.getName());
			   if(lastNode == null) {
				   // A second top-level element throws, as does any load after a root was already
				   // set by an earlier load or by createDocumentNode.
				   if(this.documentNode != null) throw new InvalidXMLException();
				   this.documentNode = node;
			   }
			   else {
				   lastNode.add(node);
			   }
			   if(xpp.getAttributeCount() > 0) {
				   for(int i = 0;i < xpp.getAttributeCount();i++) {
					   node.setAttribute(xpp.getAttributeName(i), xpp.getAttributeValue(i));
				   }
			   }
			   lastNode = node;
		   }
		   else if(eventType == XmlPullParser.END_TAG) {
			   lastNode = lastNode.getParentNode();
		   }
		   else if(eventType == XmlPullParser.TEXT) {
			   lastNode.setTextContent(xpp.getText());
		   }
		   eventType = xpp.next();
		   // After the first event, take the encoding the parser detected, unless one is set
		   if(this.encoding == null && !encodingGetted) {
			   this.encoding = xpp.getInputEncoding();
			   encodingGetted = true;
		   }
		}
	}
	
	public Node getDocumentNode() {
		return this.documentNode;
	}
	
	public Node createDocumentNode(String name) {
		this.documentNode = new Node(name);
		return this.documentNode;
	}
	
	public void save(String fileName) throws IOException {
		// The file is written in the encoding that its declaration states.
		Writer fw = new OutputStreamWriter(new FileOutputStream(fileName), this.encoding != null ? this.encoding : UTF_8);
		try {
			this.save(fw);
		} finally {
			fw.close();
		}
	}
	
	/**
	 * Serialization errors are printed and swallowed, so the returned string can be partial or
	 * empty.
	 */
	public String getXML() {
		StringWriter sw = new StringWriter();
		try {
			this.save(sw);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String result = sw.toString();
		try {
			sw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private void save(Writer writer) throws IllegalArgumentException, IllegalStateException, IOException {
		XmlSerializer xs = Xml.newSerializer();
		xs.setOutput(writer);
		// Writes the declaration with standalone set to true; documentNode must already exist or
		// the next call throws.
		xs.startDocument(this.encoding, true);
		this.documentNode.save(xs);
		xs.endDocument();
		xs.flush();
	}
}
