/*
 * Keeps a bounded key-value cache that evicts in least-recently-used order. Every method locks the
 * instance, so reads, writes and eviction from different threads never interleave. Subclasses
 * change the unit of maxSize by overriding sizeOf.
 */
package com.skt.Tmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that drops its least recently used entries once the summed sizeOf of its values passes
 * maxSize.
 */
public class LruCacheSave<K, V> {
	/**
	 * The true flag gives access order: every getCache or putCache moves its entry to the end, so
	 * iteration starts at the least recently used one.
	 */
	private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(16, 0.75f, true);
	private final int maxSize;
	private int size = 0;

	public LruCacheSave(int maxSize) {
		this.maxSize = maxSize;
	}

	/** Size of one entry, in the unit of maxSize; 1 counts entries. */
	protected int sizeOf(K key, V value) {
		return 1;
	}

	public synchronized V getCache(K key) {
		return map.get(key);
	}

	public synchronized V putCache(K key, V value) {
		V old = map.put(key, value);
		// size adds the new value and subtracts the value it replaced, so replacing a key with an
		// equal-sized value leaves size unchanged.
		size += sizeOf(key, value);
		if (old != null) {
			size -= sizeOf(key, old);
		}
		Iterator<Map.Entry<K, V>> eldest = map.entrySet().iterator();
		// Evicts from the eldest end until size fits. If one value alone is larger than maxSize,
		// the loop also removes the value just added and leaves the map empty.
		while (size > maxSize && eldest.hasNext()) {
			Map.Entry<K, V> e = eldest.next();
			size -= sizeOf(e.getKey(), e.getValue());
			eldest.remove();
		}
		return old;
	}

	public synchronized V remove(K key) {
		V old = map.remove(key);
		if (old != null) {
			size -= sizeOf(key, old);
		}
		return old;
	}

	/** A copy of the entries, least recently used first, so callers may remove while iterating. */
	public synchronized LinkedHashMap<K, V> linkedHashMap() {
		return new LinkedHashMap<K, V>(map);
	}

	public synchronized int getSize() {
		return size;
	}

	public synchronized void allEvict() {
		map.clear();
		size = 0;
	}
}
