/*
 * Timer task that, on each run, removes expired entries from its image cache.
 */
package com.vellania.bn.cache;

import java.util.TimerTask;

class CacheCleanupTask extends TimerTask
{
  final ImageCache owner;

  CacheCleanupTask(ImageCache cache)
  {
    this.owner = cache;
  }

  @Override
  public void run()
  {
    this.owner.cleanExpired();
  }
}
