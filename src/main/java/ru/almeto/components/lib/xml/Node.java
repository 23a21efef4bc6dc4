/*
 * A mutable XML element that is itself the list of its child elements. It has a name, optional
 * text and string attributes. Children are kept in an ordered list and also in a name-to-children
 * index. add, remove, set, clear and the bulk methods update both of these and set each added
 * child's parent link, while the read-only List methods simply delegate to the child list. save
 * walks the tree recursively through an XmlPullParser serializer to write it out as XML.
 */
package ru.almeto.components.lib.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class Node implements List<Node> {
	
	private Node parentNode;
	private String textContent;
	private String nodeName;
	private List<Node> childNodes;
	/**
	 * Maps an element name to the children with that name, in the order they were indexed. A
	 * name's list stays in the map, possibly empty, after all its children are removed.
	 */
	private Hashtable<String, List<Node>> childHash;
	/**
	 * Hashtable rejects null keys and values, so setAttribute with a null name or value throws
	 * NullPointerException.
	 */
	private Hashtable<String, String> attributes;
	
	public Node(String name) {
		this.nodeName = name;
		this.childNodes = new ArrayList<Node>();
		this.childHash = new Hashtable<String, List<Node>>();
		this.attributes = new Hashtable<String, String>();
	}
	
	public Node getParentNode() {
		return this.parentNode;
	}
	
	public void setTextContent(String text) {
		this.textContent = text;
	}
	
	public String getTextContent() {
		return this.textContent;
	}
	
	public String getNodeName() {
		return this.nodeName;
	}
	
	public void setAttribute(String name, String value) {
		this.attributes.put(name, value);
	}
	
	public boolean hasAttribute(String name) {
		return this.attributes.containsKey(name);
	}
	
	public String getAttribute(String name) {
		return this.attributes.get(name);
	}
	
	/**
	 * Writes the start tag with no namespace, then the attributes in the Hashtable's own iteration
	 * order, not insertion order. Next it writes either every child in list order or, only when
	 * there are no children, the text, and finally the end tag. Text held by a node that has
	 * children is not written.
	 */
	public void save(XmlSerializer xs) throws IllegalArgumentException, IllegalStateException, IOException {
		xs.startTag(null, this.nodeName);
		Iterator<Map.Entry<String, String>> it = this.attributes.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, String> e = it.next();
			xs.attribute(null, e.getKey(), e.getValue());
		}
		
		if(this.size() > 0) {
			Iterator<Node> node = this.childNodes.iterator();
			while(node.hasNext()) {
				Node child = node.next();
				child.save(xs);
			}
		}
		else {
			if(this.textContent != null) {
				xs.text(this.textContent);
			}
		}
		
		xs.endTag(null, this.nodeName);
	}
	
	/**
	 * Returns the live list from the index, so changes made through it skip childNodes and parent
	 * links. The result is null when no child of that name was ever added, and an empty list once
	 * all such children were removed.
	 */
	public List<Node> getChildsByName(String name) {
		return this.childHash.get(name);
	}
	
	/**
	 * Appends the child to the list for its name, creating that list on first use; a child with a
	 * null name makes the Hashtable lookup throw NullPointerException.
	 */
	private void addToHash(Node child) {
		List<Node> childs;
		if(!this.childHash.containsKey(child.getNodeName())) {
			childs = new ArrayList<Node>();
			this.childHash.put(child.getNodeName(), childs);
		}
		else {
			childs = this.childHash.get(child.getNodeName());
		}
		childs.add(child);
	}
	
	/**
	 * List.remove drops the first equal entry; Node does not override equals, so only the same
	 * object matches.
	 */
	private void removeFromHash(Node child) {
		if(this.childHash.containsKey(child.getNodeName())) {
			List<Node> childs = this.childHash.get(child.getNodeName());
			childs.remove(child);
		}
	}
	
	/**
	 * The list insert runs first, so an out-of-range index throws before the index or the parent
	 * link changes.
	 */
	@Override
    public void add(int index, Node node) {
		this.childNodes.add(index, node);
		this.addToHash(node);
		node.parentNode = this;
    }

	@Override
    public boolean add(Node node) {
	    boolean result = this.childNodes.add(node);
	    
	    this.addToHash(node);
	    node.parentNode = this;
	    
	    return result;
    }

	/**
	 * Parent links and the name index are updated for every node before the list insert at
	 * location runs.
	 */
	@Override
    public boolean addAll(int location, Collection<? extends Node> collection) {
		Iterator<? extends Node> it = collection.iterator();
		while(it.hasNext()) {
			Node node = it.next();
			node.parentNode = this;
			this.addToHash(node);
		}
		return this.childNodes.addAll(location, collection);
    }

	@Override
    public boolean addAll(Collection<? extends Node> collection) {
		Iterator<? extends Node> it = collection.iterator();
		while(it.hasNext()) {
			Node node = it.next();
			node.parentNode = this;
			this.addToHash(node);
		}
		return this.childNodes.addAll(collection);
    }

	/**
	 * Empties both structures; the removed children keep their parentNode.
	 */
	@Override
    public void clear() {
		this.childHash.clear();
	    this.childNodes.clear();
    }

	@Override
    public boolean contains(Object object) {
	    return this.childNodes.contains(object);
    }

	@Override
    public boolean containsAll(Collection<?> collection) {
	    return this.childNodes.containsAll(collection);
    }

	@Override
    public Node get(int location) {
	    return this.childNodes.get(location);
    }

	@Override
    public int indexOf(Object object) {
	    return this.childNodes.indexOf(object);
    }

	@Override
    public boolean isEmpty() {
	    return this.childNodes.isEmpty();
    }

	@Override
    public Iterator<Node> iterator() {
	    return this.childNodes.iterator();
    }

	@Override
    public int lastIndexOf(Object object) {
	    return this.childNodes.lastIndexOf(object);
    }

	@Override
    public ListIterator<Node> listIterator() {
	    return this.childNodes.listIterator();
    }

	@Override
    public ListIterator<Node> listIterator(int location) {
	    return this.childNodes.listIterator(location);
    }

	@Override
    public Node remove(int location) {
	    Node node = this.childNodes.remove(location);
	    this.removeFromHash(node);
	    return node;
    }

	/**
	 * The argument is cast to Node, so an object of any other type throws ClassCastException.
	 */
	@Override
    public boolean remove(Object object) {
		this.removeFromHash((Node)object);
	    return this.childNodes.remove(object);
    }

	@Override
    public boolean removeAll(Collection<?> collection) {
		Iterator<?> it = collection.iterator();
		while(it.hasNext()) {
			Node child = (Node)it.next();
			this.removeFromHash(child);
		}
	    return this.childNodes.removeAll(collection);
    }

	/**
	 * First drops from the name index each child the given collection does not contain, then lets
	 * the list apply the same contains test.
	 */
	@Override
    public boolean retainAll(Collection<?> collection) {
		Iterator<Node> it = this.childNodes.iterator();
		while(it.hasNext()) {
			Node child = it.next();
			if(!collection.contains(child)) {
				this.removeFromHash(child);
			}
		}
	    return this.childNodes.retainAll(collection);
    }

	/**
	 * The replaced node leaves its name's list and the new node is appended to its own name's
	 * list, so order within a name can differ from list order.
	 */
	@Override
    public Node set(int location, Node object) {
	    Node node = this.childNodes.set(location, object);
	    this.removeFromHash(node);
	    this.addToHash(object);
	    object.parentNode = this;
	    return node;
    }

	@Override
    public int size() {
	    return this.childNodes.size();
    }

	/**
	 * Returns a view of childNodes; changes made through it, or through iterator and listIterator,
	 * skip the name index and parent links.
	 */
	@Override
    public List<Node> subList(int start, int end) {
	    return this.childNodes.subList(start, end);
    }

	@Override
    public Object[] toArray() {
	    return this.childNodes.toArray();
    }

	@Override
    public <T> T[] toArray(T[] array) {
	    return this.childNodes.toArray(array);
    }
}
