/*
 * One nearby user: CacheRecord fields plus sex and a location value that NearbyFetchThread floors
 * at 100.
 */
package com.vellania.bn.d.d.nearby;

import com.vellania.bn.cache.model.CacheRecord;

public class NearbyUser extends CacheRecord {

	public int sex;
	
	public int location;

}
