/*
 * Wraps a HashMap and exposes keys and values as fresh Object arrays whose order follows the
 * HashMap and is unspecified. Because the arrays are copies, callers can remove entries while
 * looping over them.
 */
package com.brilerio.platform;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class ObjectMap<K, V> {
	private HashMap<K, V> map=new HashMap<K, V>();
	
	public V get(K key) {
		return map.get(key);
	}
	
	public void put(K key, V value) {
		if (map.containsKey(key)) {
		}
		map.put(key, value);
	}
	
	public V remove(K key) {
		return map.remove(key);
	}
	
	public boolean containsKey(K key) {
		return map.containsKey(key);
	}
	
	public Object[] values() {
		Collection<V> c=map.values();
		Iterator<V> i=c.iterator();
		Object[] objects=new Object[map.size()];
		int n=0;
		while (i.hasNext()) {
			if (n >= objects.length) {
				objects=PlatformUtils.expandObjectArray(objects, 1);
			}
			objects[n++]=i.next();
		}
		return objects;
	}
	
	public Object[] keys() {
		Set<K> c=map.keySet();
		Iterator<K> i=c.iterator();
		Object[] keys=new Object [map.size()];
		int n=0;
		while (i.hasNext()) {
			keys[n++]=i.next();
		}
		return keys;
	}
	
	public void clear() {
		map.clear();
	}
	
	/**
	 * Hashtable throws NullPointerException on a null key or value, so a map holding one cannot be
	 * converted.
	 */
	public Hashtable<Object, Object> toHashtable() {
		Object[] keys=keys();
		Hashtable<Object, Object> table=new Hashtable();
		for (int i=0; i<keys.length; ++i) {
			Object key=keys[i];
			Object value=get((K)key);
			table.put(key, value);
		}
		return table;
	}
	
	@Override
	public String toString() {
		return map.toString();
	}
	
}
