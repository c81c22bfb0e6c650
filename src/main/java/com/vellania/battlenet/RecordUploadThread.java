/*
 * Worker thread that uploads one game record. It builds two multipart bodies from the same fields:
 * one carries data and initdata as given, and the other carries them passed through encodeBytes.
 * It posts the encoded body with ifrar=1 and, only if the server flags a zip failure, the plain
 * body with ifrar=0. Results reach the DataCallback through the CallbackHandler that
 * sendGameRecord created. levelid, type, status, mid and gold travel in the query string.
 */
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
  /**
   * JSON array text of the opponents, built by uploadRecords, sent as the ouserdid field.
   */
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
   * @param client 网络层接口实例
   * @param context 上下文
   * @param levelId 关卡id
   * @param type 类型
   * @param status 状态
   * @param mid mid
   * @param gold 金币数
   * @param score 记分
   * @param data 游戏数据
   * @param initScore 初始记分
   * @param initData 初始游戏数据
   * @param ouserId 对手数据
   * @param handler 消息处理器
   */
  RecordUploadThread(NetworkClient client, Context context, int levelId,
      int type, int status, int mid, int gold, String score,
      String data, String initScore, String initData, String ouserId, Handler handler) {
    super();
    this.owner = client;
    this.context = context;
    this.levelId = levelId;
    this.type = type;
    this.status = status;
    this.mid = mid;
    this.gold = gold;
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

    // The URL ends in "&ifrar=", so appending 1 or 0 below completes that parameter.
    String url = UrlConfig.getBaseUrl(context)
        + "&c=game&m=uploadGameRecord&levelid=" + levelId + "&type=" + type
        + "&status=" + status + "&mid=" + mid + "&gold=" + gold + "&ifrar=";

    Logger.log("uploadGameRecord url", url);

    try {
      if (NetworkUtils.isNetworkAvailable(context)) {
        // body of http request
        byte[] header = NetworkUtils.getMultipartHead();
        byte[] footer = NetworkUtils.getMultipartTail();
        // getBytes uses the platform default charset for every text field.
        byte[] scoreField = NetworkUtils.packField("score", score.getBytes());

        byte[] dataPart =
            NetworkUtils.buildFilePart("data", NetworkUtils.getBoundary(), data.getBytes());
        byte[] initScoreField = NetworkUtils.packField("initscore", initScore.getBytes());

        byte[] initDataPart =
            NetworkUtils.buildFilePart("initdata", NetworkUtils.getBoundary(), initData.getBytes());
        byte[] encodedInitDataPart =
            NetworkUtils.buildFilePart("initdata", NetworkUtils.getBoundary(),
                NetworkUtils.encodeBytes(initData.getBytes()));
        byte[] encodedDataPart =
            NetworkUtils.buildFilePart("data", NetworkUtils.getBoundary(), NetworkUtils.encodeBytes(data
                .getBytes()));

        byte[] ouserIdField = NetworkUtils.packField("ouserdid", ouserId.getBytes());

        // The two totals differ only in the data and initdata parts. For example, with a 10-byte
        // head, an 8-byte tail, a 40-byte ouserdid field, 12 bytes for score, 14 for initscore, a
        // 100-byte data part and a 20-byte initdata part, bodyLength is 204.
        int bodyLength = header.length + footer.length + ouserIdField.length + scoreField.length + dataPart.length
            + initScoreField.length + initDataPart.length;
        int encodedLength = header.length + footer.length + ouserIdField.length + scoreField.length + encodedDataPart.length
            + initScoreField.length + encodedInitDataPart.length;

        // Both arrays are filled in the order head, ouserdid, score, initscore, initdata, data,
        // tail, which covers exactly the parts counted in the totals above.
        byte[] body = new byte[bodyLength];
        byte[] encodedBody = new byte[encodedLength];
        int offset = 0;
        int encodedOffset = 0;

        System.arraycopy(header, 0, body, offset, header.length);
        offset += header.length;

        System.arraycopy(ouserIdField, 0, body, offset, ouserIdField.length);
        offset += ouserIdField.length;

        System.arraycopy(scoreField, 0, body, offset, scoreField.length);
        offset += scoreField.length;

        System.arraycopy(initScoreField, 0, body, offset, initScoreField.length);
        offset += initScoreField.length;

        // Copies the shared prefix written so far into encodedBody, so this must come after initscore
        // and before initdata; e.g. 10 + 40 + 12 + 14 gives 76 bytes.
        System.arraycopy(body, 0, encodedBody, encodedOffset, offset);
        encodedOffset += offset;

        // From here on, the two arrays diverge, and each keeps its own offset because an encoded
        // part may differ in length from the plain one.
        System.arraycopy(initDataPart, 0, body, offset, initDataPart.length);
        offset += initDataPart.length;

        System.arraycopy(encodedInitDataPart, 0, encodedBody, encodedOffset, encodedInitDataPart.length);
        encodedOffset += encodedInitDataPart.length;

        System.arraycopy(dataPart, 0, body, offset, dataPart.length);
        offset += dataPart.length;

        System.arraycopy(encodedDataPart, 0, encodedBody, encodedOffset, encodedDataPart.length);
        encodedOffset += encodedDataPart.length;

        System.arraycopy(footer, 0, body, offset, footer.length);
        offset += footer.length;

        // The tail goes into both bodies, which fills each array to its computed length.
        System.arraycopy(footer, 0, encodedBody, encodedOffset, footer.length);
        encodedOffset += footer.length;

        header = null;
        scoreField = null;
        dataPart = null;
        initScoreField = null;
        initDataPart = null;
        encodedInitDataPart = null;
        encodedDataPart = null;
        footer = null;
        ouserIdField = null;

        // try the encoded body first, fall back to the plain one
        boolean handled = owner.sendAndDispatch(context, url + 1, encodedBody, handler);
        if (!handled) {
          // The plain attempt runs only when the encoded one returned false; its own return value
          // is not checked.
          owner.sendAndDispatch(context, url + 0, body, handler);
        }
        body = null;
        encodedBody = null;
      } else {
        // -1 becomes onComplete in CallbackHandler, which UploadCallback shows as a network error.
        handler.sendEmptyMessage(-1);
      }
    } catch (Exception ex) {
      // Any exception, including one from a failed post or unparseable JSON, becomes what 0 and
      // then onFailure.
      handler.sendEmptyMessage(0);
    }
  }
}
