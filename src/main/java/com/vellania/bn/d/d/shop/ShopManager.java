package com.vellania.bn.d.d.shop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vellania.bn.cache2.DatabaseManager;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商店信息获取类
 */
public class ShopManager {

    private static ShopManager instance = null;

    Context context;

    private DatabaseManager database = null;

    public ShopManager(Context context) {
        super();
        this.context = context;
        database = DatabaseManager.getInstance(this.context);
    }

    /**
     * Created lazily and not synchronized. The first caller's Context is kept, and later contexts
     * are ignored.
     */
    public static ShopManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShopManager(context);
        }
        return instance;
    }

    /**
     * Stores three lists as types: 0 from powerlist, 1 from goldlist, 2 from diamondlist. Each
     * list has its own try, so a JSONException stops only that list, and entries before it stay
     * saved.
     */
    public void saveFromJson(JSONObject localJSONObject) {
        try {
            JSONArray localJSONArray = NetworkUtils.getJsonArray(localJSONObject, "powerlist");
            if (localJSONArray != null) {
                for (int i = 0; i < localJSONArray.length(); i++) {
                    JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
                    String goodsId = localJSONObject2.getString("goodsid");
                    String str2 = localJSONObject2.getString("up");
                    String str3 = localJSONObject2.getString("down");
                    int i1 = 0;
                    int i2 = 0;
                    // up and down may arrive as "12" or "9.5". The float fallback rounds, so "9.5"
                    // gives 10 and "2.4" gives 2. Only JSONException is caught, so a value that
                    // parses as neither leaves this method as a NumberFormatException, and the
                    // later lists are not read.
                    try {
                        i1 = Integer.valueOf(str2);
                        i2 = Integer.valueOf(str3);
                    } catch (Exception localException2) {
                        i1 = Math.round(Float.valueOf(str2));
                        i2 = Math.round(Float.valueOf(str3));
                    }
                    // saveItem matches on goodsid alone, so an id listed under two types ends up
                    // with the type of the list saved last.
                    getInstance(ShopManager.this.context).saveItem(0, goodsId, i1, i2);
                }
            }
        } catch (JSONException localJSONException1) {
            localJSONException1.printStackTrace();
        }

        try {
            JSONArray localJSONArray2 = NetworkUtils.getJsonArray(localJSONObject, "goldlist");
            if (localJSONArray2 != null) {
                for (int i = 0; i < localJSONArray2.length(); i++) {
                    JSONObject localJSONObject2 = localJSONArray2.getJSONObject(i);
                    String str1 = localJSONObject2.getString("goodsid");
                    String str2 = localJSONObject2.getString("up");
                    String str3 = localJSONObject2.getString("down");
                    int i1 = 0;
                    int i2 = 0;
                    try {
                        i1 = Integer.valueOf(str2);
                        i2 = Integer.valueOf(str3);
                    } catch (Exception localException2) {
                        i1 = Math.round(Float.valueOf(str2));
                        i2 = Math.round(Float.valueOf(str3));
                    }
                    getInstance(ShopManager.this.context).saveItem(1, str1, i1, i2);
                }
            }
        } catch (JSONException localJSONException2) {
            localJSONException2.printStackTrace();
        }

        try {
            JSONArray localJSONArray3 = NetworkUtils.getJsonArray(localJSONObject, "diamondlist");
            if (localJSONArray3 != null) {
                for (int i = 0; i < localJSONArray3.length(); i++) {
                    JSONObject localJSONObject2 = localJSONArray3.getJSONObject(i);
                    String str1 = localJSONObject2.getString("goodsid");
                    String str2 = localJSONObject2.getString("up");
                    String str3 = localJSONObject2.getString("down");
                    int i1 = 0;
                    int i2 = 0;
                    try {
                        i1 = Integer.valueOf(str2);
                        i2 = Integer.valueOf(str3);
                    } catch (Exception localException2) {
                        i1 = Math.round(Float.valueOf(str2));
                        i2 = Math.round(Float.valueOf(str3));
                    }
                    getInstance(ShopManager.this.context).saveItem(2, str1, i1, i2);
                }

            }
        } catch (JSONException localJSONException3) {
            localJSONException3.printStackTrace();
        }
    }

    //根据type取出数据库中相应的数据
    public ShopItem[] getItems(int type) {
        ShopItem[] items = null;
        String where = "type = " + type;
        Cursor cursor = this.database.query("shopdata", where, null, null);
        int arrayLength = cursor.getCount();
        items = new ShopItem[arrayLength];
        if (cursor.moveToFirst()) {
            int goodsidIndex = cursor.getColumnIndex("goodsid");
            int typeIndex = cursor.getColumnIndex("type");
            int upIndex = cursor.getColumnIndex("up");
            int downIndex = cursor.getColumnIndex("down");
            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // Keeps writes inside the array if the cursor yields more rows than getCount
                // reported.
                if (i < arrayLength) {
                    items[i] = new ShopItem();
                    items[i].goodsId = cursor.getString(goodsidIndex);
                    items[i].type = cursor.getInt(typeIndex);
                    items[i].amount = String.valueOf(cursor.getInt(upIndex));
                    items[i].price = String.valueOf(cursor.getInt(downIndex));
                    i++;
                }
            }
        }
        cursor.close();
        return items;
    }

    //新数据取代老数据
    public void saveItem(int type, String goodsid, int up, int down) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("goodsid", goodsid);
        localContentValues.put("type", type);
        localContentValues.put("up", up);
        localContentValues.put("down", down);
        String where = "goodsid = ? ";
        int ii = this.database.update("shopdata", localContentValues, where, new String[]{String.valueOf(goodsid)});
        if (ii <= 0)
            database.insert("shopdata", null, localContentValues);

        Object localObject = null;
    }

    /**
     * Returns true when at least one row was deleted.
     */
    public boolean removeItem(String goodsid) {
        String where = "goodsid= ? ";
        int i = this.database.delete("shopdata", where, new String[]{new StringBuilder().append(goodsid).toString()});
        return i > 0;
    }

}
