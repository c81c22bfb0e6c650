/*
 * A cached record with a timestamp, which the adapters format into each row's time text.
 */
package com.vellania.bn.d.d.otherplayer;

import com.vellania.bn.cache.model.CacheRecord;

public class OtherGameRecord extends CacheRecord
{
  public long timestamp;
}
