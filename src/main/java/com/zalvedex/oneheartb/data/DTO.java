/*
 * A HashMap whose put can be locked with setReadonly(true), and which can drop entries whose value
 * is null or prints as empty.
 */
package com.zalvedex.oneheartb.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class DTO<K, V> extends HashMap<K, V> implements Serializable
{
	private boolean readonly = false;
	
	@Override
	public V put(K key, V value)
	{
		if (readonly) 
		{
			throw new RuntimeException("属性只读");
		}
		return super.put(key, value);
	}
	public void removeEmptyValueItem()
	{
		Set<K> keyset = this.keySet();
		for (Iterator<K> iterator = keyset.iterator(); iterator.hasNext();)
		{
			K key = iterator.next();
			// String.valueOf drops any value whose toString is empty, and removing through the
			// key-set iterator avoids ConcurrentModificationException.
			if(this.get(key)==null||"".equals(String.valueOf(this.get(key))))
			{
				iterator.remove();
			}
		}
	}
	public void setReadonly(boolean readonly)
	{
		this.readonly = readonly;
	}
}
