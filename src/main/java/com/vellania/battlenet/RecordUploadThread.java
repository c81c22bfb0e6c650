package com.vellania.battlenet;

import android.content.Context;
import android.os.Handler;

import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;

/**
 * 发送游戏记录的线程。
 * 
 * 
 */
class RecordUploadThread extends Thread {
  /**
   * Builds two request bodies that differ only in whether the data fields go through encodeBytes,
   * and sends the encoded one first.
   */
  final NetworkClient owner;

  private final int levelId;
  private final int type;
  private final int status;
  private final int mid;
  private final int gold;
  private final String score;
  private final String data;
  private final String initScore;
  private final String initData;
  private final String ouserId;

  /**
   * 保存上下文。
   */
  private final Context context;

  /**
   * 保存消息处理器。
   */
  private final Handler handler;

  /**
   * 构造方法。
   * 
   * @param networkclient 网络层接口实例
   * @param context 上下文
   * @param level 关卡id
   * @param type 类型
   * @param success 状态
   * @param mid mid
   * @param leftMoney 金币数
   * @param score 记分
   * @param data 游戏数据
   * @param initScore 初始记分
   * @param initData 初始游戏数据
   * @param ouserId 对手数据
   * @param handler 消息处理器
   */
  RecordUploadThread(NetworkClient networkclient, Context context, int level,
      int type, int success, int mid, int leftMoney, String score,
      String data, String initScore, String initData, String ouserId, Handler handler) {
    super();
    this.owner = networkclient;
    this.context = context;
    // levelId holds the level argument of sendGameRecord, and mid holds its levelid argument.
    this.levelId = level;
    this.type = type;
    this.status = success;
    this.mid = mid;
    this.gold = leftMoney;
    this.score = score;
    this.data = data;
    this.initScore = initScore;
    this.initData = initData;
    this.ouserId = ouserId;
    this.handler = handler;
  }

  @Override
  public void run() {
    super.run();

    // Left ending in "&ifrar=" so each send can append 1 or 0.
    String url = UrlConfig.getBaseUrl(context)
        + "&c=game&m=uploadGameRecord&levelid=" + levelId + "&type=" + type
        + "&status=" + status + "&mid=" + mid + "&gold=" + gold + "&ifrar=";

    Logger.log("uploadGameRecord url", url);

    try {
      if (NetworkUtils.isNetworkAvailable(context)) {
        // body of http request
        byte[] header = NetworkUtils.getMultipartHead();
        byte[] footer = NetworkUtils.getMultipartTail();
        // Strings use the default charset; a null string throws and is reported as 0.
        byte[] content = NetworkUtils.packField("score", score.getBytes());

        byte[] content1 =
            NetworkUtils.buildFilePart("data", NetworkUtils.getBoundary(), data.getBytes());
        byte[] content2 = NetworkUtils.packField("initscore", initScore.getBytes());

        byte[] content3 =
            NetworkUtils.buildFilePart("initdata", NetworkUtils.getBoundary(), initData.getBytes());
        byte[] content11 =
            NetworkUtils.buildFilePart("initdata", NetworkUtils.getBoundary(),
                NetworkUtils.encodeBytes(initData.getBytes()));
        byte[] content22 =
            NetworkUtils.buildFilePart("data", NetworkUtils.getBoundary(), NetworkUtils.encodeBytes(data
                .getBytes()));

        byte[] content33 = NetworkUtils.packField("ouserdid", ouserId.getBytes());

        // Both bodies share header, ouserdid, score, initscore and footer; only the initdata and
        // data fields differ, in that order.
        int len = header.length + footer.length + content33.length + content.length + content1.length
            + content2.length + content3.length;
        int len2 = header.length + footer.length + content33.length + content.length + content22.length
            + content2.length + content11.length;

        byte[] total = new byte[len];
        byte[] total2 = new byte[len2];
        int offset = 0;
        int offset2 = 0;

        System.arraycopy(header, 0, total, offset, header.length);
        offset += header.length;

        System.arraycopy(content33, 0, total, offset, content33.length);
        offset += content33.length;

        System.arraycopy(content, 0, total, offset, content.length);
        offset += content.length;

        System.arraycopy(content2, 0, total, offset, content2.length);
        offset += content2.length;

        // Copies the shared prefix written so far into total2, so this must come after initscore
        // and before initdata; e.g. 10 + 40 + 12 + 14 gives 76 bytes.
        System.arraycopy(total, 0, total2, offset2, offset);
        offset2 += offset;

        System.arraycopy(content3, 0, total, offset, content3.length);
        offset += content3.length;

        System.arraycopy(content11, 0, total2, offset2, content11.length);
        offset2 += content11.length;

        System.arraycopy(content1, 0, total, offset, content1.length);
        offset += content1.length;

        System.arraycopy(content22, 0, total2, offset2, content22.length);
        offset2 += content22.length;

        System.arraycopy(footer, 0, total, offset, footer.length);
        offset += footer.length;

        System.arraycopy(footer, 0, total2, offset2, footer.length);
        offset2 += footer.length;

        header = null;
        content = null;
        content1 = null;
        content2 = null;
        content3 = null;
        content11 = null;
        content22 = null;
        footer = null;
        content33 = null;

        // try the encoded body first, fall back to the plain one
        boolean zipFailure = owner.sendAndDispatch(context, url + 1, total2, handler);
        // Only a zip_failure flag triggers the plain send with "&ifrar=0"; any other reply to the
        // first send has already been posted.
        if (!zipFailure) {
          owner.sendAndDispatch(context, url + 0, total, handler);
        }
        total = null;
        total2 = null;
      } else {
        // -1 reaches CallbackHandler as onComplete.
        handler.sendEmptyMessage(-1);
      }
    } catch (Exception ex) {
      // Any exception, including one from either send, becomes 0, i.e. onFailure.
      handler.sendEmptyMessage(0);
    }
  }
}
