/*
 * A generic list that forwards every call to an ArrayList, so element order, index bounds and
 * equals-based lookup and removal all follow ArrayList behaviour.
 */
package com.brilerio.platform;

import java.util.ArrayList;

public class ObjectList<T> {
	private ArrayList<T> items;

	public ObjectList() {
		items = new ArrayList<T>();
	}

	public ObjectList(int startSize) {
		items = new ArrayList<T>(startSize);
	}

	public void add(T item) {
		this.items.add(item);
	}

	public T get(int i) {
		return items.get(i);
	}

	/**
	 * Having separate names for removing by element and by index keeps the two ArrayList.remove
	 * overloads apart, even when T is Integer.
	 */
	public void removeItem(T item) {
		items.remove(item);
	}

	public void removeAt(int index) {
		items.remove(index);
	}

	public void clear() {
		items.clear();
	}

	public int size() {
		return items.size();
	}

	public int indexOf(T object) {
		return items.indexOf(object);
	}

	@Override
	public String toString() {
		return items.toString();
	}

	public boolean contains(T item) {

		return items.contains(item);
	}
}
