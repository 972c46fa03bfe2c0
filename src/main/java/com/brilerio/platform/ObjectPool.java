/*
 * Keeps a list of ready instances per class, filled by preallocate through each class's
 * no-argument constructor. obtain removes and returns the first instance, or returns null when the
 * class has no list or the list is empty; it never creates one. free puts an object back only if
 * its exact class already has a list, so objects of classes never preallocated are dropped.
 */
package com.brilerio.platform;

public class ObjectPool {
	private ObjectMap<Object, Object> pools = new ObjectMap<>();
	
	private void allocateOne(Class clazz) {
		try {
			// Any constructor failure is rethrown unchecked through sneakyThrow.
			Object o = clazz.newInstance();
			
			if (pools.get(clazz) == null) {
				pools.put(clazz, new ObjectList());
			}
			
			((ObjectList) pools.get(clazz)).add(o);
		} 
		catch (Throwable e) { throw sneakyThrow(e); }
    }
	
	private void allocate(Class clazz, int count) {
		for (int i = 0; i < count; i++) {
			this.allocateOne(clazz);
		}
    }
	
	public void preallocate(Class clazz, int count) {
		this.allocate(clazz, count);
	}
	
	public Object obtain(Class clazz) {
		Object o;
		
		if (pools.get(clazz) != null) {
			ObjectList pool = (ObjectList) pools.get(clazz);
			if (pool.size() == 0) {
				o = null;
			}
			else {
				o = pool.get(0);
				((ObjectList) pools.get(clazz)).removeAt(0);
			}
		}
		else{
			o = null;
		}
		
		return o;
	}
	
	public void free(Object o) {
		Class clazz = o.getClass();
		
		if (pools.get(clazz) != null) {
			ObjectList pool = (ObjectList) pools.get(clazz);
			pool.add(o);
		}
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
